package adlistener;

import android.content.Context;

import adunit.AdUnit;

/**
 * A screen's listener for a native ad load.
 */
public interface NativeAdListener {
    void onAdLoaded(Context context, AdUnit ad, String position, int adType);

    void onAdLoadFailed(Context context, String reason, String descriptionEnglish, int exception, String adNetworkId, String placementId);
}
