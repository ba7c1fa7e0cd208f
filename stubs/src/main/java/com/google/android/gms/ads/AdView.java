// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry serves.
// A banner: a load fills it with a plain test banner (unless a test has set an error with
// MobileAds.setTestLoadError), the impression and paid event come once it is on screen, and a tap is a click.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.UUID;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize = AdSize.SMART_BANNER;
    private AdListener adListener;
    private OnPaidEventListener paidEventListener;
    private ResponseInfo responseInfo;
    private boolean loading;
    private boolean impressed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The request is ignored, and the ad unit id is never checked, so a load without one still
     * fills in this stub, unlike the real SDK, which throws IllegalStateException when the id or
     * size is unset.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (MobileAds.testLoadError != null) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(MobileAds.testLoadError);
                }
                return;
            }
            responseInfo = new ResponseInfo(UUID.randomUUID().toString());
            TextView banner = new TextView(getContext());
            banner.setText("Test banner ad");
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(Color.rgb(32, 33, 37));
            banner.setGravity(Gravity.CENTER);
            banner.setOnClickListener(v -> {
                if (adListener != null) {
                    adListener.onAdClicked();
                    adListener.onAdOpened();
                }
            });
            removeAllViews();
            int height = (int) (adSize.getHeightDp() * getResources().getDisplayMetrics().density);
            addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            impressed = false;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            recordImpression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        recordImpression();
    }

    /** A test ad earns nothing, so its paid event carries a value of 0. */
    private void recordImpression() {
        if (responseInfo == null || impressed || !isAttachedToWindow()) {
            return;
        }
        impressed = true;
        if (adListener != null) {
            adListener.onAdImpression();
        }
        if (paidEventListener != null) {
            paidEventListener.onPaidEvent(new AdValue(AdValue.PrecisionType.UNKNOWN, "USD", 0L));
        }
    }

    /**
     * Does nothing in this stub, while the real AdView pauses any extra processing tied to the ad.
     */
    public void pause() {
    }

    public void destroy() {
        removeAllViews();
        adListener = null;
        paidEventListener = null;
        responseInfo = null;
    }
}
