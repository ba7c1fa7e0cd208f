/*
 * Declares the two outcomes a rewarded source reports after a load: a loaded unit with a code, or
 * a failure.
 */
package adcallback;

import android.content.Context;

import adunit.AdUnit;

/**
 * Load results of a rewarded source.
 */
public interface AdLoadCallback {
    void onAdLoaded(Context context, AdUnit adUnit, String placement, int code);

    void onAdLoadFailed(Context context, String adUnit, String placement, int errorCode, String errorMessage, String info);
}
