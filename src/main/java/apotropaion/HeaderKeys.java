package apotropaion;

/** Headers of the backend's answers. */
public final class HeaderKeys {
    /** Present when the body is encrypted; its value names the cipher. */
    public static final String CIPHER = "X-Cipher";

    private HeaderKeys() {
    }
}
