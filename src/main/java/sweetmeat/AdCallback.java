/*
 * Reports one ad network's load: onLoaded with placement, unit and request ids, onFailed with an
 * AdError.
 */
package sweetmeat;

import android.content.Context;

import hepatoflavin.AdError;

/**
 * Load results of an ad network.
 */
public interface AdCallback {
    void onLoaded(Context context, String placement, String network, int index, String adUnitId, String requestId);

    void onFailed(Context context, AdError error, String network, int index);
}
