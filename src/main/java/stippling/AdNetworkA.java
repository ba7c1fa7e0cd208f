package stippling;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import belremex.FourthAdPool;
import belremex.PoolAdSource;
import belremex.ThirdAdPool;
import hepatoflavin.Ad;
import sweetmeat.AdCallback;
import sweetmeat.AdListener;

/**
 * The AdMob interstitial network served by the 200000 pool (AdPlatformAlpha). A preload fills the pool and a
 * show plays its first ready ad.
 */
public class AdNetworkA extends PoolAdSource {
    private static AdNetworkA instance;

    private AdCallback callback;

    AdNetworkA(FourthAdPool pool) {
        super(pool);
    }

    public static synchronized AdNetworkA getInstance() {
        if (instance == null) {
            instance = new AdNetworkA(new ThirdAdPool());
        }
        return instance;
    }

    /** Sets the callback that hears the ads of later preloads. */
    public void loadAd(AdCallback adCallback) {
        callback = adCallback;
    }

    public void preload(@NonNull Context context) {
        loadPool(context);
    }

    public void showAd(@NonNull Activity activity, String placement, AdListener listener) {
        play(activity, placement, listener);
    }

    @Override
    public void onAdEvent(Context context, Ad ad, String key, int type) {
        if (callback != null) {
            callback.onLoaded(context, key, "admob", ad.getPriority(), key, "");
        }
    }
}
