package admanager;

import android.app.Activity;

import adcallback.RewardedAdCallback;
import adlistener.RewardAdListener;
import rewarded.RewardedAdManager;

public class AdShowManager {
    /**
     * Shows a rewarded ad for the scene. The listener hears the reward and the close; when no ad
     * is ready nothing is shown and one is loaded for a later call.
     */
    public static void showAd(Activity activity, final String scene, final RewardAdListener listener) {
        RewardedAdManager.show(activity, scene, null, new RewardedAdCallback() {
            @Override
            public void onUserRewarded(String adType, String adUnit, String message) {
                if (listener != null) {
                    listener.onRewarded(scene, adType, adUnit);
                }
            }

            @Override
            public void onAdClosed(String adType, String adUnit, String message) {
                if (listener != null) {
                    listener.onStatusChanged(scene, "closed", adUnit);
                }
            }
        });
    }
}
