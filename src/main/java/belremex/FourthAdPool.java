/*
 * Ad pool that loads ads from GenericPlatform instances built for type 300001 configs; the pool
 * type is 300000 by default. The pool also acts as the EventListener each platform loads into.
 * loadAds, gated by canLoad, starts each platform now or after its delay. onAdEvent purges invalid
 * ads, appends each delivered ad and forwards the event. loadAd takes the first valid cached ad
 * and loads it for the caller; if that load fails, it triggers loadAds.
 */
package belremex;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import attackman.AppChecker;
import attackman.MainHandler;
import garbiologist.PlatformConfig;
import hepatoflavin.Ad;
import sickener.Platform;
import shillingsworth.GenericPlatform;
import stetson.SdkStatus;
import sweetmeat.AdListener;
import sweetmeat.EventListener;
import sweetmeat.ExtendedAdListener;
import sweetmeat.Refreshable;

import com.telsavio.telsavio.ad.list.CustomAdCacheList;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class FourthAdPool<T extends Ad> extends BaseAdPool  implements EventListener{
    private Handler handler = MainHandler.get();

    public FourthAdPool() {
        this(300000);
    }

    private void removeInvalidAds(Context context) {
        if (ads == null) return;
        synchronized (ads) {
            Iterator<Ad> it = ads.iterator();
            while (it.hasNext()) {
                Ad ad = it.next();

                if (!ad.isValid(context)) {
                    ad.release(context, false);
                    it.remove();
                }
            }
        }
    }

    /**
     * Platforms deliver ads here because loadAds passes this pool as their listener. The list is
     * created on first delivery, and no size cap or duplicate check applies.
     */
    @Override
    public void onAdEvent(Context context, Ad ad, String key, int type) {
        if (ads == null) {
            ads = Collections.synchronizedList(new CustomAdCacheList());
        }
        // remove the invalid datas
        removeInvalidAds(context);
        ads.add(ad);

        dispatchAdEvent(context, ad, key, type);
    }

    /**
     * Copies seven config fields into the new platform. Any other config type, or an app id
     * AppChecker rejects, yields null, so the platform list skips it.
     */
    @Override
    public Platform createPlatform(PlatformConfig platform) {
        Platform ret = null;
        //手动构建平台
        if (platform.getType() == 300001 && AppChecker.isEnabled(platform.getAppId())) {
            ret = new GenericPlatform();
        }

        if (ret == null) return null;
        ret.setAppId(platform.getAppId());
        ret.setAdUnitId(platform.getAdUnitId());
        ret.setType(platform.getType());
        ret.setAppKey(platform.getAppKey());
        ret.setAppSecret(platform.getAppSecret());
        ret.setDelay(platform.getDelay());
        ret.setSlot(platform.getSlot());
        return ret;
    }

    /**
     * Each ad visited is released with waste true and removed, so invalid ads before the first
     * valid one are discarded and the valid one leaves the pool.
     */
    public Ad takeValidAd(@NonNull Context context) {
        if (!SdkStatus.isAvailable()) {
            return null;
        }

        if (ads == null || ads.size() == 0) return null;

        Iterator<Ad> it = ads.iterator();
        while (it.hasNext()) {
            Ad ad = it.next();
            if (ad.isValid(context)) {
                ad.release(context, true);

                it.remove();

                return ad;
            } else {
                ad.release(context, true);

                it.remove();
            }
        }

        return null;
    }

    /**
     * Calls refresh on each registered listener that implements Refreshable, working over a
     * snapshot of the list.
     */
    void refreshListeners(){
        if (eventListeners == null) return;

        CopyOnWriteArrayList<EventListener> tmp = new CopyOnWriteArrayList<>(eventListeners);

        for (EventListener listener : tmp) {
            if (listener instanceof Refreshable) {
                ((Refreshable)listener).refresh();
            }
        }
    }

    public void loadAd(@NonNull final Context context, final String eventKey, final AdListener listener) {
        if (!SdkStatus.isAvailable()){
            return;
        }
        Ad ad = takeValidAd(context);

        if (ad != null) {
            releaseAd(context, ad, true);
            ad.load(context, eventKey, new ExtendedAdListener() {
                @Override
                public void onLoaded(String key, String appId, String adUnitId) {
                    if (listener != null) {
                        listener. onLoaded(key,appId,adUnitId);
                    }
                }

                @Override
                public void onFailed(String key, String appId, String adUnitId) {
                    if (listener != null) {
                        listener. onFailed(key,appId,adUnitId);
                    }

                    // A failed load triggers a refill of the pool, which canLoad may still refuse.
                    loadAds(context);
                }

                @Override
                public void onReward(String key, String appId, String adUnitId) {
                    // Reward and expiry callbacks are forwarded only to listeners that implement
                    // ExtendedAdListener.
                    if (listener instanceof ExtendedAdListener) {
                        ((ExtendedAdListener)listener).onReward(key,appId,adUnitId);
                    }
                }

                @Override
                public void onClosed(String key, String appId, String adUnitId) {
                    if (listener != null) {
                        listener. onClosed(key,appId,adUnitId);
                    }


                }

                @Override
                public void onExpired(String key, String appId, String adUnitId) {
                    if (listener instanceof ExtendedAdListener) {
                        ((ExtendedAdListener) listener).onExpired(key,appId,adUnitId);
                    }
                }


            });
        }
    }

    public void loadAds(@NonNull final Context context) {
        if (!canLoad(context)) return;
        // Stamped before any platform starts, so canLoad refuses a further call within 500 ms.
        lastLoadTime = System.currentTimeMillis();

        // create a virtual object to avoid concurrent modification exception
        CopyOnWriteArrayList<Platform> tmp = new CopyOnWriteArrayList<>(platforms);
        for (final Platform platform : tmp) {
            // Runs once per platform, before that platform's load starts or is posted.
            refreshListeners();
            // A delay of 0 loads now, a positive delay posts the load to the main handler in
            // milliseconds, and a negative delay skips the platform. Example: delays of 0 and 1500
            // load the first platform at once and the second 1.5 s later.
            if (platform.getDelay() == 0) {
                platform.loadAd(context, this);
            } else if (platform.getDelay() > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        platform.loadAd(context, FourthAdPool.this);
                    }
                }, platform.getDelay());
            }
        }
    }

    public FourthAdPool(int type) {
        super(type);
    }

    /**
     * Passes platform events on to this pool's own listeners.
     */
    @Override
    public void onEvent(Context context, String key, String appId, int platformType, String adUnitId, String logId) {
        dispatchEvent(context, key, appId, platformType, adUnitId, logId);
    }

}
