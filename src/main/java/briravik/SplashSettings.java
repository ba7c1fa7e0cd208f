package briravik;

public class SplashSettings {
    /**
     * Whether the hot splash waits 3 s instead of 0.5 s before it checks for an ad. Nothing in
     * this build switches the long wait on.
     */
    public static boolean isLongDelayEnabled() {
        return false;
    }
}
