package hepatoflavin;

/**
 * Why an ad network could not load an ad.
 */
public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
