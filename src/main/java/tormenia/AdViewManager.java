/*
 * Keeps two static AdView references and destroys each one whose tag is false, setting the field
 * to null so a later call skips it.
 */
package tormenia;

import android.view.View;

import com.google.android.gms.ads.AdView;

public class AdViewManager extends obriro.AdCache {
    private static AdView firstAdView;
    private static AdView secondAdView;

    /**
     * Destroys each cached ad view whose tag is false.
     */
    public static void destroyUntaggedAds() {
        if (secondAdView != null) {
            // The tag must be a Boolean: a tag of another type fails the cast, and a null tag
            // fails on unboxing. A view tagged true is kept.
            if (!(Boolean) secondAdView.getTag()) {
                secondAdView.destroy();
                secondAdView = null;
            }
        }
        if (firstAdView != null) {
            if (!(Boolean) firstAdView.getTag()) {
                firstAdView.destroy();
                firstAdView = null;
            }
        }

    }
}
