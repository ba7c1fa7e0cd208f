package clough;

import android.app.Application;
import android.content.Context;

import com.fendalor.vpn.R;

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

    /** The key that the bundled server config is encrypted with, from the app's resources. */
    public byte[] getKeyBytes(Context context) {
        return context.getString(R.string.server_config_key).getBytes(StandardCharsets.UTF_8);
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
