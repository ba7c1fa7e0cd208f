// Stand-in for the listener type of Xiaomi's GetApps referrer SDK (not served by any registry here), which
// AppsFlyer's classes name. The SDK's client is absent, so AppsFlyer finds no GetApps store and skips it.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
