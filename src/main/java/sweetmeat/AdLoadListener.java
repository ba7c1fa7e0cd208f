/*
 * Receives one loader's outcome: the CachedAd on success, or a failure's code, message and domain.
 */
package sweetmeat;

import android.content.Context;

import hepatoflavin.CachedAd;

/**
 * Result of one ad loader's load.
 */
public interface AdLoadListener {
    void onAdLoaded(Context context, CachedAd ad, String placement, int index);

    void onAdLoadFailed(Context context, String placement, String adKey, int code, String message, String domain);
}
