package adcallback;

import android.content.Context;

import adunit.AdUnit;

/**
 * A screen's listener for rewarded ads becoming available.
 */
public interface AdLoadListener {
    void onAdLoaded(Context context, AdUnit adUnit, String placement, int code);

    void onAdClosed();

    void onAdLoadFailed(Context context, String adUnit, String placement, int errorCode, String errorMessage, String info);
}
