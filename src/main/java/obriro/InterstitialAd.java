/*
 * Decides whether an interstitial may show and which source supplies it, then wraps the network
 * callbacks to update the counters inherited from AdCache. A request passes gates in this order:
 * ten seconds since the last show, fast-click detection, the daily show cap, then the daily click
 * cap. It then shows from the first ready source among network B, network A and the pool. The pool
 * and no-cache paths also start a preload. Preloads use B when the SDK is usable and A otherwise,
 * each limited to one per three seconds by its own timestamp. lastShowTime is set only when a
 * network reports onShow, so the interval counts from actual display.
 */
package obriro;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import attackman.MainHandler;

import com.telsavio.handler.view.LoadingMaskView;

import fishgig.AdTracker;

import report.AdEventReporter;

import hepatoflavin.AdError;

import java.util.Iterator;
import java.util.List;

import belremex.AdPool;

import slurp.AdConfig;

import stippling.AdNetworkA;
import stippling.AdNetworkB;

import sweetmeat.AdCallback;
import sweetmeat.AdListener;

public class InterstitialAd extends AdCache {
    /**
     * Set only in the onShow wrappers. Starting at 0 lets the first request pass the ten-second
     * gate and makes getSecondsSinceLastShow return 9999.
     */
    public static long lastShowTime = 0L;
    private static long lastAutoShowTime = 0L;
    /**
     * Throttle stamps for preloadA and preloadB respectively, each checked against a three-second
     * window.
     */
    public static long lastLoadTime = 0L;
    public static long lastAltLoadTime = 0L;

    /** Callbacks to run once the next interstitial finishes loading. */
    private static List<AdCallback> pendingCallbacks = null;

    /** Receives load results of network B preloads. */
    private static AdCallback networkBCallback = new AdCallback() {
        @Override
        public void onLoaded(Context ctx, String placement, String network, int index,
                             String adUnitId, String requestId) {
            // Both preload callbacks feed the same drain, so pending callbacks can tell the
            // networks apart only by the network argument.
            notifyLoaded(ctx, placement, network, index, adUnitId, requestId);
        }

        @Override
        public void onFailed(Context ctx, AdError error, String network, int index) {
            notifyFailed(ctx, error, network, index);
        }
    };

    /** Receives load results of network A preloads. */
    private static AdCallback networkACallback = new AdCallback() {
        @Override
        public void onLoaded(Context ctx, String placement, String network, int index,
                             String adUnitId, String requestId) {
            notifyLoaded(ctx, placement, network, index, adUnitId, requestId);
        }

        @Override
        public void onFailed(Context ctx, AdError error, String network, int index) {
            notifyFailed(ctx, error, network, index);
        }
    };

    static void notifyLoaded(Context ctx, String placement, String network, int index,
                             String adUnitId, String requestId) {
        // A null or empty list means there is nothing to notify. Each pending callback is called
        // once and removed, so one load result empties the list.
        if (pendingCallbacks == null || pendingCallbacks.isEmpty()) return;
        Iterator<AdCallback> it = pendingCallbacks.iterator();
        while (it.hasNext()) {
            it.next().onLoaded(ctx, placement, network, index, adUnitId, requestId);
            it.remove();
        }
    }

    static void notifyFailed(Context ctx, AdError error, String network, int index) {
        // A failure drains the list the same way, so each pending callback hears exactly one
        // outcome, loaded or failed.
        if (pendingCallbacks == null || pendingCallbacks.isEmpty()) return;
        Iterator<AdCallback> it = pendingCallbacks.iterator();
        while (it.hasNext()) {
            it.next().onFailed(ctx, error, network, index);
            it.remove();
        }
    }

    /** Renders the cached interstitial respecting throttles and fallback chain. */
    public static void showInterstitial(@NonNull Activity activity, String placementId,
                                        AdListener listener) {
        Context ctx = activity.getApplicationContext();
        AdEventReporter.reportShowRequest(ctx, placementId, "interstitial");
        // Gate order decides which code is reported when several limits are hit at once. For
        // example, a request within ten seconds that is also over the show cap reports 10001, not
        // 10003.
        if (!isShowIntervalPassed()) {
            logEventMessage(ctx, placementId, "The interval has not expired",
                            getSecondsSinceLastShow(),
                            10001);
        } else if (isFastClicking()) {
            logEventMessage(ctx, placementId, "Fast click limit count: ",
                            getFastClickCount(),
                            10004);
        } else if (getShowCount() > AdConfig.showLimit) {
            logEventMessage(ctx, placementId, "Show over limit count: ",
                            getShowCount(),
                            10003);
        } else if (getClickCount() > AdConfig.clickLimit) {
            logEventMessage(ctx, placementId, "Click over limit count: ",
                            getClickCount(),
                            10002);
        } else if (hasCachedB(activity)) {
            showViaNetworkB(activity, placementId, listener);
            lastAutoShowTime = System.currentTimeMillis();
            // lastShowTime changes only inside the onShow wrapper. Unless the network calls onShow
            // before showAd returns, this logs the seconds since the previous show.
            logEventMessage(ctx, placementId, "The ad show correct time: ",
                            getSecondsSinceLastShow(),
                            10010);
        } else if (hasCachedA(activity)) {
            showViaNetworkA(activity, placementId, listener);
            lastAutoShowTime = System.currentTimeMillis();
            logEventMessage(ctx, placementId, "The ad show correct time: ",
                            getSecondsSinceLastShow(),
                            10010);
        } else if (hasCachedPool(activity)) {
            showViaPool(activity, placementId, listener);
            lastAutoShowTime = System.currentTimeMillis();
            logEventMessage(ctx, placementId, "The ad show correct time: ",
                            getSecondsSinceLastShow(),
                            10010);
            // Only the pool path and the no-cache path preload here; the B and A paths rely on
            // preloads started elsewhere.
            preloadNext(activity, placementId);
        } else {
            AdEventReporter.reportShowError(ctx, "interstitial", placementId,
                                "no cache", 10004);
            // A missing cache still starts a preload, so a later request may find an ad ready.
            preloadNext(activity, placementId);
        }
    }

    /** Whether any supported interstitial network currently has a cached ad. */
    public static boolean hasAnyCache(@NonNull Context ctx) {
        // Same priority as showInterstitial (B, then A, then the pool), returning at the first
        // ready source.
        if (hasCachedB(ctx)) return true;
        if (hasCachedA(ctx)) return true;
        if (hasCachedPool(ctx)) return true;
        return false;
    }

    /** Dismisses the spinner then immediately attempts to show the ad. */
    private static void dismissAndShow(LoadingMaskView spinner, Activity activity,
                                       String placementId, AdListener listener) {
        // The spinner is removed before the gates run, so it disappears even when the show is then
        // refused.
        spinner.dismiss();
        showInterstitial(activity, placementId, listener);
    }

    /** Displays a loading spinner for two seconds, then dismisses it and shows. */
    public static void showWithLoading(Activity activity,
                                       String placementId, AdListener listener) {
        LoadingMaskView spinner = new LoadingMaskView(activity);
        spinner.showPopupWindow();
        // The gates and cache checks run when the delayed call fires two seconds later, not when
        // this method is called.
        MainHandler.get().postDelayed(
            () -> dismissAndShow(spinner, activity, placementId, listener), 2_000L);
    }

    /** Shows the ad from the ad pool and forwards lifecycle events. */
    private static void showViaPool(@NonNull Activity activity,
                                    String placementId, AdListener listener) {
        long startTime = System.currentTimeMillis();

        // The show goes through the pool's loadAd with a wrapping listener. The A and B wrappers
        // below repeat the same steps.
        AdPool.getInstance().loadAd(activity, placementId, new AdListener() {
            @Override
            public void onShow(String key, String network, String adUnitId) {
                new StringBuilder().append("interstitial do onShow expired ads;;showDurationTime ==")
                        .append(System.currentTimeMillis() - startTime);
                // Stamping here starts the ten-second interval, and recordShow then adds the show
                // to today's count for the caps.
                lastShowTime = System.currentTimeMillis();
                reportShowStart(listener, key, network, adUnitId, placementId);
                AdCache.recordShow();
                // The playing flag set here is cleared in onClose.
                AdTracker.setPlaying(true);
                AdTracker.reportShow(listener, key, network, adUnitId, placementId);
                if (listener != null) listener.onShow(key, network, adUnitId);
            }

            @Override
            public void onClick(String key, String network, String adUnitId) {
                // Feeds both the fast-click tracker and the daily click count before the caller
                // hears of the click.
                AdCache.onAdClicked();
                if (listener != null) listener.onClick(key, network, adUnitId);
            }

            @Override
            public void onClose(String key, String network, String adUnitId) {
                // Clears the busy flag set by reportShowStart and resets AdTracker before the
                // caller's onClose runs.
                AdCache.onAdDismissed();
                AdTracker.setPlaying(false);
                if (listener != null) listener.onClose(key, network, adUnitId);
            }
        });
    }

    /** Preloads network A, at most once every three seconds. */
    public static void preloadA(@NonNull Context ctx, String placementId) {
        // Only preloadA honours preloadEnabled; preloadB ignores it.
        if (!preloadEnabled) return;
        // The throttle is inclusive: a last load at 10000 ms blocks a call at 13000 ms (difference
        // 3000) but allows one at 13001 ms.
        if (System.currentTimeMillis() - lastLoadTime <= 3_000L) return;
        // The stamp is set before loading, so a failed load still blocks retries for three
        // seconds.
        lastLoadTime = System.currentTimeMillis();
        // The shared callback is registered before the preload starts, so its result reaches
        // notifyLoaded or notifyFailed.
        AdNetworkA.getInstance().loadAd(networkACallback);
        AdNetworkA.getInstance().preload(ctx);
    }

    /** Preloads the next interstitial when throttling allows it. */
    public static void preloadNext(@NonNull Context ctx, String placementId) {
        // No preload starts while fast clicking or either daily cap blocks showing.
        if (!canShowInterstitial()) return;
        // isSdkUsable only reports SdkStatus.isAvailable(), so B is chosen when the SDK is
        // available and A otherwise.
        if (isSdkUsable()) {
            preloadB(ctx, placementId);
        } else {
            preloadA(ctx, placementId);
        }
    }

    public static boolean isShowIntervalPassed() {
        // Inclusive: a request exactly 10000 ms after the last show passes.
        return System.currentTimeMillis() - lastShowTime >= 10_000L;
    }

    /** Warms the alternative network so the next show can fire without a fetch. */
    public static void preloadB(@NonNull Context ctx, String placementId) {
        // B has its own timestamp, so a B preload does not delay an A preload or the reverse.
        if (System.currentTimeMillis() - lastAltLoadTime <= 3_000L) return;
        lastAltLoadTime = System.currentTimeMillis();
        AdNetworkB.getInstance().loadAd(networkBCallback);
        AdNetworkB.getInstance().preload(ctx);
    }

    /** Shows the cached interstitial without waiting for a load response. */
    public static void showIfReady(@NonNull Activity activity,
                                   String placementId, AdListener listener) {
        Context ctx = activity.getApplicationContext();
        AdEventReporter.reportShowRequest(ctx, placementId, "interstitial");

        // canShowAd covers fast clicking and both daily caps, so any of them is reported here as
        // code 10003 with the show-limit text. The interval is checked only afterwards, unlike in
        // showInterstitial.
        if (!canShowAd()) {
            AdEventReporter.reportShowError(ctx, "interstitial", placementId,
                "Show over limit count: ",
                10003);
            return;
        }
        if (System.currentTimeMillis() - lastShowTime < 10_000L) {
            AdEventReporter.reportShowError(ctx, "interstitial", placementId,
                "The interval has not expired",
                10001);
            return;
        }
        if (!canShowInterstitial()) {
            AdEventReporter.reportShowError(ctx, "interstitial", placementId,
                "Click over limit count: ",
                10002);
            return;
        }
        // Unlike showInterstitial, finding no cache returns silently, without reporting an error
        // or preloading.
        if (hasCachedB(activity)) {
            showViaNetworkB(activity, placementId, listener);
        } else if (hasCachedA(activity)) {
            showViaNetworkA(activity, placementId, listener);
        } else if (hasCachedPool(activity)) {
            showViaPool(activity, placementId, listener);
            preloadNext(activity.getApplicationContext(), placementId);
        }
    }

    public static int getSecondsSinceLastShow() {
        long elapsed = System.currentTimeMillis() - lastShowTime;
        // 10,000,000 ms is 10,000 seconds; larger gaps, including startup when lastShowTime is 0,
        // return 9999. Otherwise whole seconds are truncated, so 25,400 ms gives 25.
        if (elapsed > 10_000_000L) return 9_999;
        return (int) (elapsed / 1_000L);
    }

    private static void showViaNetworkA(@NonNull Activity activity,
                                        String placementId, AdListener listener) {
        // Same wrapper as the pool and B paths: onShow stamps lastShowTime and counts the show,
        // onClick feeds the click counters, and onClose clears the busy and playing state. A null
        // listener is skipped in every case.
        AdNetworkA.getInstance().showAd(activity, placementId, new AdListener() {
            @Override
            public void onShow(String key, String network, String adUnitId) {
                lastShowTime = System.currentTimeMillis();
                reportShowStart(listener, key, network, adUnitId, placementId);
                AdCache.recordShow();
                AdTracker.setPlaying(true);
                AdTracker.reportShow(listener, key, network, adUnitId, placementId);
                if (listener != null) listener.onShow(key, network, adUnitId);
            }
            @Override
            public void onClick(String key, String network, String adUnitId) {
                AdCache.onAdClicked();
                if (listener != null) listener.onClick(key, network, adUnitId);
            }
            @Override
            public void onClose(String key, String network, String adUnitId) {
                AdCache.onAdDismissed();
                AdTracker.setPlaying(false);
                if (listener != null) listener.onClose(key, network, adUnitId);
            }
        });
    }

    /** Whether the ad pool has a ready ad. */
    public static boolean hasCachedPool(@NonNull Context ctx) {
        // Whether an ad is ready is decided by the pool for the given context.
        return AdPool.getInstance().hasValidAd(ctx);
    }

    /** Whether the alternative network has a cached interstitial ready. */
    public static boolean hasCachedB(@NonNull Context ctx) {
        return AdNetworkB.getInstance().isReady(ctx);
    }

    /** Whether the preferred network currently has a cached interstitial. */
    public static boolean hasCachedA(@NonNull Context ctx) {
        return AdNetworkA.getInstance().isReady(ctx);
    }

    private static void showViaNetworkB(@NonNull Activity activity,
                                        String placementId, AdListener listener) {
        // Mirrors showViaNetworkA but shows through network B, with identical counter and tracker
        // updates.
        AdNetworkB.getInstance().showAd(activity, placementId, new AdListener() {
            @Override
            public void onShow(String key, String network, String adUnitId) {
                lastShowTime = System.currentTimeMillis();
                reportShowStart(listener, key, network, adUnitId, placementId);
                AdCache.recordShow();
                AdTracker.setPlaying(true);
                AdTracker.reportShow(listener, key, network, adUnitId, placementId);
                if (listener != null) listener.onShow(key, network, adUnitId);
            }
            @Override
            public void onClick(String key, String network, String adUnitId) {
                AdCache.onAdClicked();
                if (listener != null) listener.onClick(key, network, adUnitId);
            }
            @Override
            public void onClose(String key, String network, String adUnitId) {
                AdCache.onAdDismissed();
                AdTracker.setPlaying(false);
                if (listener != null) listener.onClose(key, network, adUnitId);
            }
        });
    }


}
