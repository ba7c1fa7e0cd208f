package attackman;

import stetson.AdSdkConfig;

/**
 * Whether an ad platform's app can serve here: AdMob serves only the app id the ad SDK was set up with.
 */
public final class AppChecker {
    private AppChecker() {
    }

    public static boolean isEnabled(String appId) {
        return appId != null && appId.equals(AdSdkConfig.getAppId());
    }
}
