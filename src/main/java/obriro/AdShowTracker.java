package obriro;

import android.app.Activity;

import report.AdEventReporter;
import rewarded.RewardedAdBase;
import rewarded.RewardedAdManager;

/**
 * Whether a rewarded ad may be shown now, and the record of shows wanted while none could be.
 */
public class AdShowTracker {
    public static boolean isAllowed(Activity activity) {
        return RewardedAdManager.isClickIntervalPassed()
                && RewardedAdBase.isWithinClickLimit()
                && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void recordShow(Activity activity, String scene) {
        AdEventReporter.reportShowRequest(activity.getApplicationContext(), scene, "rewarded");
    }
}
