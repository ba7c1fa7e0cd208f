// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry serves.
// Plain: every load fills with a plain test ad, unless a test has set an error with setTestLoadError.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static LoadAdError testLoadError;

    public static void initialize(Context context) {
    }

    /**
     * Not in the real SDK: a test's own switch. While an error is set, every load reports it; null fills loads
     * again.
     */
    public static void setTestLoadError(LoadAdError error) {
        testLoadError = error;
    }
}
