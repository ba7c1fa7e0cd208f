/*
 * Base for ad pools of one config type. It builds Platform objects from that type's config list
 * through the subclass's createPlatform, and it holds the cached ads and event listeners that
 * subclasses fill and notify. initPlatforms builds the platform list once and subscribes to config
 * updates, whose callback rebuilds the list through refreshPlatforms while keeping existing
 * instances whose keys are unchanged. canLoad gates loading on SDK availability, a 500 ms gap
 * since lastLoadTime and whether enough valid ads are cached. Walks and removals on ads lock the
 * list itself.
 */
package belremex;

import android.content.Context;

import androidx.annotation.NonNull;

import garbiologist.ConfigUpdate;
import garbiologist.PlatformConfig;
import hepatoflavin.Ad;
import sickener.Platform;
import stetson.SdkStatus;
import supergalaxy.ConfigManager;
import sweetmeat.EventListener;
import tinsel.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ad polls,cache ad for show directly
 */
public abstract class BaseAdPool<T extends Ad> {
    public List<Ad> ads;
    /**
     * Null until initPlatforms runs with the SDK available; refreshPlatforms replaces its contents
     * in place.
     */
    List<Platform> platforms;
    public List<EventListener> eventListeners;
    /**
     * Set by subclasses when a load starts; canLoad refuses another load within 500 ms of it.
     */
    long lastLoadTime;
    private int poolType;
    /**
     * Lets initPlatforms register the config callback only once per pool.
     */
    private boolean configSubscribed;

    /**
     * initPlatforms runs here, before subclass field initializers, so createPlatform overrides
     * cannot rely on subclass fields. If the SDK is unavailable now, canLoad retries later.
     */
    BaseAdPool(int type) {
        this.poolType = type;
        initPlatforms();
    }

    /**
     * Releases and removes invalid ads while counting, then compares the count with the configured
     * minimum. Example: with a minimum of 2 and three valid type 100001 ads, the result is true,
     * so canLoad refuses to load.
     */
    private boolean hasEnoughCachedAds(Context context) {
        if (ads == null || ads.size() == 0) {
            return false;
        }

        int available;

        synchronized (ads) {
            available = 0;
            Iterator<Ad> it = ads.iterator();
            while (it.hasNext()) {
                Ad ad = it.next();

                if (!ad.isValid(context)) {
                    ad.release(context, false);
                    it.remove();
                    continue;
                }

                // only ads of type 100001 count towards the cache size
                if (ad.getType() == 100001) {
                    available++;
                }
            }
        }

        return available >= getCacheSize();
    }

    /**
     * 根据条件释放缓存广告
     */
    public void releaseAd(Context context, Ad ad, boolean waste) {
        if (ads == null || ads.size() == 0) return;

        synchronized (ads) {
            if (ads.size() > 0) {
                ad.release(context, waste);
                ads.remove(ad);
            }
        }
    }

    /**
     * 能否正常加载广告
     */
    public boolean canLoad(Context context) {
        // whether the TelsavioLibSdk are enabled
        if (!SdkStatus.isAvailable()){
            return false;
        }

        // whether the platform are created
        if (platforms == null || platforms.size() == 0) {
            // Retries setup when the constructor ran while the SDK was unavailable or the config
            // had no items.
            initPlatforms();
        }
        if (platforms == null) {
            return  false;
        }

        // last load ad time interval less than 0.5
        if ((System.currentTimeMillis() - lastLoadTime) < 500) {
            return false;
        }

        if (hasEnoughCachedAds(context)) {
            return false;
        }
        return true;
    }

    /**
     * Check whether there are any ads in the specified pool cache
     */
    public boolean hasAvailableAd(@NonNull Context context) {
        // Invalid ads passed on the way are released and removed; the first valid ad ends the walk
        // and stays cached.
        if (ads == null || ads.size() == 0) {
            return false;
        }

        synchronized (ads) {
            Iterator<Ad> it = ads.iterator();
            while (it.hasNext()) {
                Ad ad = it.next();

                if (ad.isValid(context)) {
                    return true;
                } else {
                    ad.release(context, false);
                    it.remove();
                }
            }
        }

        return false;
    }

    /**
     * Provide ad platforms need be loaded
     */
    public abstract Platform createPlatform(PlatformConfig platform);

    public void initPlatforms() {
        if (!SdkStatus.isAvailable()) {
            return;
        }
        // Builds only when the list is null or empty; a platform equal to one already added is
        // skipped.
        if (platforms == null || platforms.size() == 0 ) {
            platforms = new CopyOnWriteArrayList<>();
            List<PlatformConfig> items = getPlatformConfigs(poolType);
            // Returning here skips the subscription below, so it waits for a later call that finds
            // config items.
            if (items == null || items.size() == 0) return;

            for (PlatformConfig item : items) {
                Platform platform = createPlatform(item);

                if (platform != null && !platforms.contains(platform)) {
                    platforms.add(platform);
                }
            }
        }

        // monitor AdSystemAdsConfig data change, subscribing once per pool
        if (configSubscribed) return;
        configSubscribed = true;
        ConfigManager.getInstance().subscribe(new Callback<ConfigUpdate>() {
            @Override
            public void onResult(ConfigUpdate... result) {
                refreshPlatforms();
            }
        });
    }

    /**
     * Creates the synchronized list on first use and ignores a listener that is already
     * registered.
     */
    public void addEventListener(EventListener listener) {
        if (eventListeners == null) {
            eventListeners = Collections.synchronizedList(new ArrayList<EventListener>());
        }

        synchronized (eventListeners) {
            if (eventListeners.contains(listener)) return;

            eventListeners.add(listener);
        }
    }

    void dispatchEvent(Context context, String key, String appId, int platformType, String adUnitId, String logId) {
        if (eventListeners == null) return;

        // Iterates a snapshot, so listeners may register others during dispatch without a
        // ConcurrentModificationException.
        CopyOnWriteArrayList<EventListener> tmp = new CopyOnWriteArrayList<>(eventListeners);

        for (EventListener listener : tmp) {
            listener.onEvent(context, key, appId, platformType, adUnitId, logId);
        }
    }

    void dispatchAdEvent(Context context, Ad ad, String key, int type) {
        if (eventListeners == null) return;

        CopyOnWriteArrayList<EventListener> tmp = new CopyOnWriteArrayList<>(eventListeners);

        for (EventListener listener : tmp) {
            listener.onAdEvent(context, ad, key, type);
        }
    }

    public int getCacheSize() {
        return ConfigManager.getInstance().getConfig().getMinCacheSize();
    }

    /**
     *  refresh platform config data
     */
    public  void refreshPlatforms() {
        // An empty or missing config leaves the current platforms untouched.
        List<PlatformConfig> items = getPlatformConfigs(poolType);
        if (items == null || items.size() == 0) return;

        int countSame = 0;
        ArrayList<Platform> list = new ArrayList<>();

        for (PlatformConfig item : items) {
            Platform platform = createPlatform(item);

            if (platform != null && !list.contains(platform)) {
                list.add(platform);
            }
        }

        for (Platform platform : platforms) {
            // An existing platform whose key matches a new one takes that one's place at the end
            // of the list, so the existing instance is kept; countSame counts these matches.
            for (Platform platformNew : list) {
                if (platformNew.getKey().equals(platform.getKey())) {
                    list.remove(platformNew);
                    list.add(platform);
                    countSame ++;
                    break;
                }
            }
        }
        //  if ad config have update
        if (countSame != list.size() || countSame != platforms.size()) {
            platforms.clear();
            platforms.addAll(list);
        }
    }

    /**
     * Any other type returns null, so no platforms are built.
     */
    public List<PlatformConfig> getPlatformConfigs(int type) {
        switch (type) {
            case 100000:
                return ConfigManager.getInstance().getConfig().getItems100000();
            case 200000:
                return ConfigManager.getInstance().getConfig().getItems200000();
            case 110000:
                return ConfigManager.getInstance().getConfig().getItems110000();
            case 300000:
                return ConfigManager.getInstance().getConfig().getItems300000();
            default:
                return null;
        }
    }
}
