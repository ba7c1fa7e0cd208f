package stetson;

import com.fendalor.vpn.common.ad.AdState;

public class SdkStatus {
    /**
     * The ad SDK serves once AdSdkConfig.init has run, and only while the user sees ads: never for subscribers,
     * nor while the server list has switched ads off.
     */
    public static boolean isAvailable() {
        return AdSdkConfig.isInitialized() && !AdState.INSTANCE.isAdFree();
    }
}
