// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry serves.
// Not in the real SDK: what its interstitial and rewarded ads share here, the load that fills with a plain
// test ad and the show in AdActivity, which calls back the listeners the app set.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public abstract class FullScreenAd {
    /** The ad that AdActivity shows. */
    static FullScreenAd showing;

    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo(UUID.randomUUID().toString());
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidEventListener;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Like the real SDK, the result comes later on the main thread. */
    protected static <T extends FullScreenAd> void fill(T ad, AdLoadCallback<T> loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.testLoadError != null) {
                loadCallback.onAdFailedToLoad(MobileAds.testLoadError);
            } else {
                loadCallback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** The text AdActivity shows. */
    protected abstract String label();

    /** An ad shows once: a second show fails, as in the real SDK. */
    protected void present(Activity activity) {
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(
                        new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
            }
            return;
        }
        shown = true;
        showing = this;
        activity.startActivity(new Intent(activity, AdActivity.class));
    }

    String getAdUnitId() {
        return adUnitId;
    }

    /** A test ad earns nothing, so its paid event carries a value of 0. */
    protected void onShown() {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (paidEventListener != null) {
            paidEventListener.onPaidEvent(new AdValue(AdValue.PrecisionType.UNKNOWN, "USD", 0L));
        }
    }

    void onClicked() {
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    protected void onDismissed() {
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
