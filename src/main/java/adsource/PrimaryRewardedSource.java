package adsource;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import adcallback.AdLoadCallback;
import adcallback.RewardedAdCallback;
import adunit.AdUnit;

/**
 * AdMob rewarded ads. It keeps at most one loaded ad, which is handed out by the next show.
 */
public class PrimaryRewardedSource {
    private static PrimaryRewardedSource instance;

    /** No rewarded unit is configured in this build, so AdMob fills no request. */
    private final String adUnitId = "";
    private AdLoadCallback loadCallback;
    private RewardedAd loadedAd;

    public static synchronized PrimaryRewardedSource getInstance() {
        if (instance == null) {
            instance = new PrimaryRewardedSource();
        }
        return instance;
    }

    public void setLoadCallback(AdLoadCallback callback) {
        loadCallback = callback;
    }

    public void load(@NonNull Context context) {
        final Context appContext = context.getApplicationContext();
        RewardedAd.load(appContext, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                loadedAd = ad;
                if (loadCallback != null) {
                    loadCallback.onAdLoaded(appContext, new AdUnit(adUnitId), "rewarded", 0);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                if (loadCallback != null) {
                    loadCallback.onAdLoadFailed(appContext, adUnitId, "rewarded", error.getCode(), error.getMessage(), error.getDomain());
                }
            }
        });
    }

    public boolean isReady(@NonNull Context context) {
        return loadedAd != null;
    }

    public void show(@NonNull Activity activity, String placement, final RewardedAdCallback callback) {
        RewardedAd ad = loadedAd;
        if (ad == null) {
            return;
        }
        // A rewarded ad shows once, so it leaves the cache as it is shown.
        loadedAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                callback.onAdOpened("rewarded", adUnitId, placement);
            }

            @Override
            public void onAdImpression() {
                callback.onAdShown("rewarded", adUnitId, placement);
            }

            @Override
            public void onAdClicked() {
                callback.onAdClicked("rewarded", adUnitId, placement);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onAdClosed("rewarded", adUnitId, placement);
            }
        });
        ad.show(activity, rewardItem -> callback.onUserRewarded("rewarded", adUnitId, placement));
    }
}
