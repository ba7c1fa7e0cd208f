package cytezo;

/** Switches of the app's screens. */
public final class AppConfig {
    private AppConfig() {
    }

    /** The privacy-policy line on the home screen is shown. */
    public static boolean isPrivacyVisible() {
        return true;
    }
}
