/*
 * Static hooks that forward banner ad events to AdEventTracker. A paid event is sent with the ad
 * unit string resolved from its resource id, fixed scene and placement labels, and the network
 * name admob.
 */
package com.fendalor.vpn.common.ad;

import android.content.Context;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;

import analytics.AdEventTracker;

public class AdReporter {

    // Clicks are not reported
    public static void reportAdClicked(Context cxt, int adUnitId) {
    }

    public static void reportPaidEvent(Context cxt, int adUnitId, AdValue value, ResponseInfo responseInfo) {
        AdEventTracker.trackPaidEvent(cxt, cxt.getResources().getString(adUnitId),
                "ad_scenes_home_banner_special", "banner_adb_home_special",
                "admob", value, responseInfo);
    }

}
