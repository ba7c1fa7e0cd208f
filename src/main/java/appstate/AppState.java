package appstate;

/**
 * Result of the reward ad that unlocks a VIP server, read by the home screen when it resumes.
 */
public class AppState {
    /** The last unlock ad ended with a reward. */
    public static boolean vipRewarded;
    /** An unlock ad was shown and its result is not yet handled. */
    public static boolean vipAdShowing;
}
