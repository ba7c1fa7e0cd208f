package belremex;

import android.app.Activity;
import android.content.Context;

import hepatoflavin.Ad;
import sweetmeat.AdListener;
import sweetmeat.EventListener;

/**
 * An ad source served by a config-driven pool: a load fills the pool from its platforms, and a show plays the
 * pool's first ready ad. Subclasses hear each loaded ad through onAdEvent.
 */
public abstract class PoolAdSource implements EventListener {
    private final FourthAdPool pool;

    protected PoolAdSource(FourthAdPool pool) {
        this.pool = pool;
        pool.addEventListener(this);
    }

    public boolean isReady(Context context) {
        return pool.hasAvailableAd(context);
    }

    protected void loadPool(Context context) {
        pool.loadAds(context.getApplicationContext());
    }

    /** Plays the first ready ad; nothing happens when the pool has none. */
    protected void play(Activity activity, String placement, AdListener listener) {
        Ad ad = pool.takeValidAd(activity);
        if (ad != null) {
            ad.load(activity, placement, listener);
        }
    }

    @Override
    public void onEvent(Context context, String key, String appId, int platformType, String adUnitId, String logId) {
    }
}
