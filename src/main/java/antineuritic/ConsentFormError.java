package antineuritic;

/**
 * An error from the consent form flow, carried to the app's consent listeners.
 */
public class ConsentFormError {
    public final int errorCode;
    public final String message;

    public ConsentFormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
