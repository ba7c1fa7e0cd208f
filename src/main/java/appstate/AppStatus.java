package appstate;

/**
 * Whether the app is in the background, kept by the app's front/back tracking.
 */
public class AppStatus {
    public static boolean isBackground;
}
