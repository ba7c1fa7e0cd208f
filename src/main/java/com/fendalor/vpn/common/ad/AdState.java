package com.fendalor.vpn.common.ad;

import deadfall.SubscriptionManager;

public class AdState {
    public static final AdState INSTANCE = new AdState();

    private AdState() {
    }

    /**
     * Subscribers see no ads, and nobody does while the server list has switched ads off.
     */
    public boolean isAdFree() {
        return SubscriptionManager.getInstance().isSubscribed() || !stetson.AdState.isShowAdAvailable();
    }
}
