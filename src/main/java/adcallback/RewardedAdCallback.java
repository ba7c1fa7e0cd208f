/*
 * Every show event has an empty body, so a subclass overrides only the events it handles and the
 * others are dropped.
 */
package adcallback;

/**
 * Events of one rewarded ad show; override only what is needed.
 */
public abstract class RewardedAdCallback {
    public void onAdOpened(String adType, String adUnit, String message) {
    }

    public void onAdShown(String adType, String adUnit, String message) {
    }

    /**
     * The only event that also carries an int code.
     */
    public void onAdDisplayed(String adType, String adUnit, String message, int code) {
    }

    public void onUserRewarded(String adType, String adUnit, String message) {
    }

    public void onAdClicked(String adType, String adUnit, String message) {
    }

    public void onAdClosed(String adType, String adUnit, String message) {
    }
}
