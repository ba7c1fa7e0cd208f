/*
 * Keeps daily interstitial show and click counts in preferences and spots bursts of rapid clicks,
 * so the interstitial code can decide whether an ad may appear. Each daily counter has a count key
 * and a timestamp key, and its getter zeroes the count when the stamp is not from today. Because
 * of that, reads and increments must go through the getters. Fast-click state lives in static
 * fields, which are shared across the process and lost on restart.
 */
package obriro;

import android.content.Context;

import com.blankj.utilcode.util.TimeUtils;

import blamed.PrefKeys;
import fortuitism.PrefStore;

import fishgig.AdTracker;

import report.AdEventReporter;

import slurp.AdConfig;
import stetson.SdkStatus;

import sweetmeat.AdListener;

public class AdCache {
    private static long lastClickTime = -1L;
    private static int fastClickCount = 0;
    public static boolean fastClickEnabled = false;
    public static boolean preloadEnabled = true;

    public AdCache() {}

    public static int getClickCount() {
        // The default stamp of 0 is never today, so the first call also writes a zero count.
        if (!TimeUtils.isToday(PrefStore.getLong("sp_key_common_ad_cache_last_click_ts", 0L))) {
            PrefStore.put("sp_key_common_ad_cache_click_count", 0);
        }
        return PrefStore.getInt("sp_key_common_ad_cache_click_count", 0);
    }

    public static void recordShow() {
        // Reading through getShowCount before stamping means a new day starts from zero: a count
        // of 5 stamped yesterday becomes 0, then 1 is stored, then today's time.
        PrefStore.put("sp_key_common_ad_cache_show_count", getShowCount() + 1);
        PrefStore.put("sp_key_common_ad_cache_last_show_time",
                System.currentTimeMillis());
    }

    public static void onAdDismissed() {
        AdTracker.setBusy(false);
        AdTracker.reset();
    }

    public static void onAdClicked() {
        // The click is checked for speed before the daily count changes. The daily count rolls
        // over on a new day just as it does in recordShow.
        trackClick();
        PrefStore.put("sp_key_common_ad_cache_click_count", getClickCount() + 1);
        PrefStore.put("sp_key_common_ad_cache_last_click_ts",
                System.currentTimeMillis());
    }

    public static int getShowCount() {
        if (!TimeUtils.isToday(PrefStore.getLong("sp_key_common_ad_cache_last_show_time", 0L))) {
            PrefStore.put("sp_key_common_ad_cache_show_count", 0);
        }
        return PrefStore.getInt("sp_key_common_ad_cache_show_count", 0);
    }

    public static void reportShowStart(AdListener listener, String key, String network, String adUnitId, String placement) {
        AdTracker.setBusy(true);
        AdTracker.reportShow(listener, key, network, adUnitId, placement);
    }

    // Counts clicks less than a second apart; too many of them flags the user as unusual.
    public static void trackClick() {
        // lastClickTime starts at -1, so the first click always takes the slow branch.
        long ts = System.currentTimeMillis();
        if (ts - lastClickTime > 1_000L) {
            // Example with a limit of 3: gaps of 500, 400 and 400 ms raise the count to 3. The
            // next click, more than a second later, finds 3 not below 3, sets the unusual-action
            // flag and leaves the count at 3.
            if (fastClickCount < AdConfig.fastClickLimit) {
                fastClickCount = 0;
            } else {
                PrefStore.put(PrefKeys.prefix + "unusual_action", Boolean.TRUE);
            }
        } else {
            fastClickCount += 1;
            new StringBuilder().append("clickCount= ").append(fastClickCount).append(";duration=")
                    .append(ts - lastClickTime);
        }
        lastClickTime = ts;
    }

    public static int getFastClickCount() { return fastClickCount; }

    public static boolean canShowInterstitial() {
        if (isFastClicking()) return false;
        // The limits are inclusive. With showLimit 5, a show at count 5 is still allowed, and the
        // resulting count of 6 blocks further shows.
        return getShowCount() <= AdConfig.showLimit &&
               getClickCount() <= AdConfig.clickLimit;
    }

    public static boolean isFastClicking() {
        // This is off by default, so it returns false until setFastClickEnabled(true). Only counts
        // above the limit block here, whereas trackClick flags at the limit itself.
        if (!fastClickEnabled) return false;
        return getFastClickCount() > AdConfig.fastClickLimit;
    }

    public static boolean isSdkAvailable() { return SdkStatus.isAvailable(); }

    public static boolean isSdkUsable() { return isSdkAvailable(); }

    public static void setFastClickEnabled(boolean enabled) {
        fastClickEnabled = enabled;
    }

    public static boolean canShowAd() { return canShowInterstitial(); }

    public static void logEventMessage(Context ctx, String placementId,
                                       String event, Object value, int eventId) {
        // The event text and value are joined directly, so "Show over limit count: " and 6 give
        // "Show over limit count: 6".
        AdEventReporter.reportShowError(ctx.getApplicationContext(), "interstitial",
                          placementId, event + value, eventId);
    }
}
