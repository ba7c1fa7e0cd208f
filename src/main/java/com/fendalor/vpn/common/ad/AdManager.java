package com.fendalor.vpn.common.ad;

import com.google.android.gms.ads.MobileAds;

import galralix.AppContextHolder;

public class AdManager {
    /**
     * Starts the Google Mobile Ads SDK for the app.
     */
    public static void init() {
        MobileAds.initialize(AppContextHolder.INSTANCE.getContext());
    }
}
