package slurp;

/**
 * Daily limits of the interstitial scenes.
 */
public class AdConfig {
    /** Shows allowed per day; the check runs before the show is counted. */
    public static int showLimit = 5;
    /** Clicks allowed per day. */
    public static int clickLimit = 3;
    /** Clicks under a second apart that count as fast clicking. */
    public static int fastClickLimit = 3;
}
