/*
 * Keeps one shared pool of Ad objects, re-sorted with Collections.sort after each insert, from
 * which ads are handed out for display. cacheAd fills it and caps it at six, ignoring duplicates
 * and low-priority arrivals once full. hasValidAd and pollValidAd walk the list in order and
 * discard invalid entries; pollValidAd also takes the ad it returns. loadAd polls one ad and loads
 * it through a wrapper listener.
 */
package belremex;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.list.CustomAdCacheList;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import blamed.EventNames;
import blamed.EventReporter;
import hepatoflavin.Ad;
import stetson.SdkStatus;
import sweetmeat.AdListener;

/**
 * 广告库,用于存储Ad实例，便于展示使用.
 *
 */
public class AdPool {
    public List<Ad> ads;
    private static AdPool instance;

    /**
     * Lazily creates the single instance; the static synchronized lock stops two threads from each
     * building one.
     */
    public static synchronized AdPool getInstance() {
        if (instance == null) {
            instance = new AdPool();
        }

        return instance;
    }

    /**
     * Removes every ad it visits, so invalid ads ahead of the first valid one are discarded and
     * the returned ad leaves the pool. Example: for [expired, valid, valid], the second entry is
     * returned and one ad remains.
     */
    private Ad pollValidAd(Context context) {
        if (!SdkStatus.isAvailable()) {
            return null;
        }
        if (ads == null || ads.size() == 0) return null;

        synchronized (ads) {
            Iterator<Ad> it = ads.iterator();
            while (it.hasNext()) {
                Ad ad = it.next();

                it.remove();

                if (ad.isValid(context)) {
                    return ad;
                }
            }

            return null;
        }
    }

    /**
     * Locks both this pool and the list; any Throwable is printed and swallowed, leaving the ad
     * uncached.
     */
    public synchronized void cacheAd(Context context, Ad ad) {
        if (ads == null) {
            ads = Collections.synchronizedList(new CustomAdCacheList());
        }

        try {
            synchronized (ads) {
                if (ads.size() ==  0)
                    //if notInPool
                    ads.add(ad);
                else {
                    if (ads.contains(ad)) return;
                    // 只缓存6个广告
                    if (ads.size() >= 6) {
                        // With six or more entries, a newcomer is dropped when the last entry's
                        // priority is higher than its own. Otherwise entries from index 5 onward
                        // are removed and the newcomer is appended. Example: with six ads, the
                        // last at priority 3, and a new one at priority 5, the sixth goes and the
                        // new one joins, so the size stays 6.
                        if (ads.get(ads.size() - 1).getPriority() > ad.getPriority()) {
                            return;
                        }

                        List<Ad> items = ads.subList(5, ads.size());
                        ads.removeAll(items);
                    }
                    ads.add(ad);
                    Collections.sort(ads);//及时排序
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes invalid entries it passes and stops at the first valid one, which stays in the pool.
     */
    public boolean hasValidAd(@NonNull Context context) {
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
                    it.remove();
                }
            }
        }

        return false;
    }

    public void loadAd(@NonNull final Context context, final String eventKey, final AdListener listener) {
        if (!SdkStatus.isAvailable()) {
            return;
        }
        Ad ad = pollValidAd(context);

        if (ad != null) {
            ad.load(context, eventKey, new AdListener() {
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
                }

                @Override
                public void onClosed(String key, String appId, String adUnitId) {
                    if (listener != null) {
                        listener. onClosed(key,appId,adUnitId);
                    }

                    // The close report is sent even when listener is null; its name is built from
                    // the prefix and the callback's app id, and the current time is its value.
                    EventReporter.report(EventNames.buildEventName(EventNames.PREFIX, appId), System.currentTimeMillis());
                }

            });
        }
    }
}
