package babu;

/**
 * Process-wide flags of the home screen and the app.
 */
public class AppState {
    /**
     * Splash opens home at once when set, else after its delay.
     */
    public static boolean isLoggedIn;

    /**
     * True between HomeActivity's onStart and onStop.
     */
    public static boolean isForeground;

    /**
     * Keeps the traffic updates running while the home screen is stopped.
     */
    public static boolean isKeepAlive;
}
