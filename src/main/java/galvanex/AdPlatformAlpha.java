package galvanex;

import android.content.Context;

import hepatoflavin.CachedAd;
import sickener.AdLoader;
import sickener.Platform;
import sweetmeat.AdLoadListener;
import sweetmeat.EventListener;

/**
 * An AdMob interstitial platform: its unit loads through DefaultAdmobLoader, and each ad goes to the pool.
 */
public class AdPlatformAlpha extends Platform {
    AdLoader newLoader() {
        return new DefaultAdmobLoader();
    }

    @Override
    public void loadAd(Context context, final EventListener listener) {
        // The tag names the slot; ExpiredInterstitialAd marks it when the ad is pooled unused.
        final String tag = "adb_i_" + getSlot();
        newLoader().forUnit(getKey(), getAdUnitId(), getSlot()).load(context, new AdLoadListener() {
            @Override
            public void onAdLoaded(Context context, CachedAd ad, String placement, int index) {
                ad.setType(getType());
                ad.setTag(tag);
                listener.onAdEvent(context, ad, getKey(), getType());
            }

            @Override
            public void onAdLoadFailed(Context context, String placement, String adKey, int code, String message, String domain) {
                // The loader has reported it; the pool loads again on its next round.
            }
        }, tag);
    }
}
