// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry serves.
// A load fills with a plain test ad (unless a test has set an error with MobileAds.setTestLoadError); show opens
// it in AdActivity.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        fill(new InterstitialAd(adUnitId), loadCallback);
    }

    public void show(Activity activity) {
        present(activity);
    }

    @Override
    protected String label() {
        return "Test interstitial ad";
    }
}
