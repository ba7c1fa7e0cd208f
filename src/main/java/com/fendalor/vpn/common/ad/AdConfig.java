package com.fendalor.vpn.common.ad;

import blamed.PrefKeys;

import fortuitism.PrefStore;

/** What the ad layer has learnt about this user. */
public class AdConfig {
    public static final AdConfig INSTANCE = new AdConfig();

    private AdConfig() {
    }

    /**
     * Whether the ad layer has flagged this user's ad actions as unusual (ad clicks faster than its limits, see
     * obriro.AdCache.trackClick and galvanex.AdmobInterstitialAd): such a user is held by the region limit at once.
     */
    public boolean isAdReady() {
        return PrefStore.getBoolean(PrefKeys.prefix + "unusual_action", false);
    }
}
