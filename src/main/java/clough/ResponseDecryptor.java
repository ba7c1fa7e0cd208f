package clough;

import android.content.Context;

/**
 * Decrypts encrypted response bodies. The keys are the http configs' token resources, which are
 * hidden data that this build does not decode; with no key at hand an encrypted body gives null,
 * which ResponseParser reports as an unreadable body (-14). Plain bodies never come here.
 */
public class ResponseDecryptor {
    public static final ResponseDecryptor INSTANCE = new ResponseDecryptor();

    private ResponseDecryptor() {
    }

    public String decryptCommon(Context context, String cipher, byte[] body) {
        return null;
    }

    public String decryptBusiness(Context context, String cipher, byte[] body) {
        return null;
    }
}
