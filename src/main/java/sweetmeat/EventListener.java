package sweetmeat;

import android.content.Context;

import hepatoflavin.Ad;

/**
 * Hears a pool's platforms: onAdEvent brings each ad they load.
 */
public interface EventListener {
    void onEvent(Context context, String key, String appId, int platformType, String adUnitId, String logId);

    void onAdEvent(Context context, Ad ad, String key, int type);
}
