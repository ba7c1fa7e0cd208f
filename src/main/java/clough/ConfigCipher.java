package clough;

import android.app.Application;
import android.content.Context;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the bundled server config with a 16-character AES key.
 */
public class ConfigCipher {
    public static final ConfigCipher INSTANCE = new ConfigCipher();

    private ConfigCipher() {
    }

    /**
     * The key lives in a hidden resource that this build does not decode, so there is none:
     * ServerConfigManager then skips the bundled config.
     */
    public byte[] getKeyBytes(Context context) {
        return null;
    }

    public String decrypt(Application app, String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
