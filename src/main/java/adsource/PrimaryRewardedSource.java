/*
 * Wraps a pool-backed ad source as a rewarded source with one shared instance. load calls
 * loadPool. show plays through the pool and turns its listener events into RewardedAdCallback
 * events, with the ad type "rewarded" and the placement as the message. onAdEvent turns pool
 * events into load callbacks. The load callback is held separately, so it must be set before a
 * load if that load is to be reported.
 */
package adsource;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import adcallback.AdLoadCallback;
import adcallback.RewardedAdCallback;
import adunit.AdUnit;
import belremex.FourthAdPool;
import belremex.PoolAdSource;
import hepatoflavin.Ad;
import sweetmeat.ExtendedAdListener;

/**
 * AdMob rewarded ads served by the 300000 pool (GenericPlatform). A load fills the pool and a show plays its
 * first ready ad.
 */
public class PrimaryRewardedSource extends PoolAdSource {
    private static PrimaryRewardedSource instance;

    private AdLoadCallback loadCallback;

    PrimaryRewardedSource(FourthAdPool pool) {
        super(pool);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, together with its
     * pool.
     */
    public static synchronized PrimaryRewardedSource getInstance() {
        if (instance == null) {
            instance = new PrimaryRewardedSource(new FourthAdPool());
        }
        return instance;
    }

    public void setLoadCallback(AdLoadCallback callback) {
        loadCallback = callback;
    }

    public void load(@NonNull Context context) {
        loadPool(context);
    }

    public void show(@NonNull Activity activity, final String placement, final RewardedAdCallback callback) {
        play(activity, placement, new ExtendedAdListener() {
            @Override
            public void onLoaded(String key, String network, String adUnitId) {
                // One onLoaded from the pool reports both opened and shown, in that order.
                callback.onAdOpened("rewarded", adUnitId, placement);
                callback.onAdShown("rewarded", adUnitId, placement);
            }

            @Override
            public void onClick(String key, String network, String adUnitId) {
                callback.onAdClicked("rewarded", adUnitId, placement);
            }

            @Override
            public void onReward(String key, String network, String adUnitId) {
                callback.onUserRewarded("rewarded", adUnitId, placement);
            }

            @Override
            public void onClosed(String key, String network, String adUnitId) {
                callback.onAdClosed("rewarded", adUnitId, placement);
            }
        });
    }

    @Override
    public void onAdEvent(Context context, Ad ad, String key, int type) {
        // With no callback set, the event is dropped. The placement is always "rewarded", and the
        // event type becomes the code.
        if (loadCallback != null) {
            loadCallback.onAdLoaded(context, new AdUnit(key), "rewarded", type);
        }
    }
}
