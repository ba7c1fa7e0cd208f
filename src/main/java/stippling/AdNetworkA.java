package stippling;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import hepatoflavin.AdError;
import sweetmeat.AdCallback;
import sweetmeat.AdListener;

/**
 * The AdMob interstitial network. It keeps at most one loaded interstitial, which is handed out
 * by the next show.
 */
public class AdNetworkA {
    private static AdNetworkA instance;

    /** No interstitial unit is configured in this build, so AdMob fills no request. */
    private final String adUnitId = "";
    private AdCallback callback;
    private InterstitialAd loadedAd;

    public static synchronized AdNetworkA getInstance() {
        if (instance == null) {
            instance = new AdNetworkA();
        }
        return instance;
    }

    /** Sets the callback that hears the results of later preloads. */
    public void loadAd(AdCallback adCallback) {
        callback = adCallback;
    }

    public void preload(@NonNull Context context) {
        final Context appContext = context.getApplicationContext();
        InterstitialAd.load(appContext, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                loadedAd = ad;
                if (callback != null) {
                    callback.onLoaded(appContext, "interstitial", "admob", 0, adUnitId, "");
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                if (callback != null) {
                    callback.onFailed(appContext, new AdError(error.getCode(), error.getMessage()), "admob", 0);
                }
            }
        });
    }

    public boolean isReady(@NonNull Context context) {
        return loadedAd != null;
    }

    public void showAd(@NonNull Activity activity, final String placement, final AdListener listener) {
        InterstitialAd ad = loadedAd;
        if (ad == null) {
            return;
        }
        // An interstitial shows once, so it leaves the cache as it is shown.
        loadedAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                listener.onShow(placement, "admob", adUnitId);
            }

            @Override
            public void onAdClicked() {
                listener.onClick(placement, "admob", adUnitId);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onClose(placement, "admob", adUnitId);
            }
        });
        ad.show(activity);
    }
}
