package clough;

import android.content.Context;

import com.bribeza.networklibrary.common.model.HttpConfig;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import config.HttpConfigManager;

/**
 * Decrypts the backend's encrypted answers. The cipher header names the transformation (AES/CBC/PKCS5Padding);
 * the body, once Base64-decoded, is the 16-byte IV followed by the ciphertext; the key is the X-Token of the
 * http config of the answer's tag. A failure throws, which ResponseParser reports as an unreadable body (-14).
 */
public class ResponseDecryptor {
    public static final ResponseDecryptor INSTANCE = new ResponseDecryptor();

    private ResponseDecryptor() {
    }

    public String decryptCommon(Context context, String cipher, byte[] body) throws GeneralSecurityException {
        return decrypt(HttpConfigManager.INSTANCE.getHttpCommon(), cipher, body);
    }

    public String decryptBusiness(Context context, String cipher, byte[] body) throws GeneralSecurityException {
        return decrypt(HttpConfigManager.INSTANCE.getHttpBusiness(), cipher, body);
    }

    private static String decrypt(HttpConfig config, String transformation, byte[] body) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(config.getRawXTokenByteArray(), "AES"),
                new IvParameterSpec(body, 0, 16));
        return new String(cipher.doFinal(body, 16, body.length - 16), StandardCharsets.UTF_8);
    }
}
