/*
 * Loads AdMob rewarded ads for one configured unit and wraps each loaded ad as a pool entry that
 * can be shown once. loadAd makes a request id and a start time, then reports the attempt, the
 * load time and any failure under that id. Each wrapped ad carries the same id, so its show,
 * click, reward and dismiss reports can be matched to its load. A loaded ad reaches the pool only
 * through EventListener.onAdEvent. A show then routes the ad's full-screen callbacks to both the
 * reporter and the caller's AdListener.
 */
package shillingsworth;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.UUID;

import adreport.RewardedAdReporter;
import hepatoflavin.Ad;
import sickener.Platform;
import sweetmeat.AdListener;
import sweetmeat.EventListener;
import sweetmeat.ExtendedAdListener;

/**
 * An AdMob rewarded platform: each load of its unit brings one rewarded ad to the pool. Loads and shows are
 * reported through RewardedAdReporter.
 */
public class GenericPlatform extends Platform {
    @Override
    public void loadAd(Context context, final EventListener listener) {
        // The reporter and the pool listener get the application context, not the context the
        // caller passed in.
        final Context appContext = context.getApplicationContext();
        // One id per load request; each pooled ad keeps it for its later show reports.
        final String requestId = UUID.randomUUID().toString();
        final long start = System.currentTimeMillis();
        RewardedAdReporter.reportUnitEvent("admob", appContext, getAdUnitId(), getKey(), requestId, null);
        // The callback below runs once per request, with either a loaded ad or an error.
        RewardedAd.load(appContext, getAdUnitId(), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                RewardedAdReporter.reportUnitTimedEvent("admob", appContext, getAdUnitId(), getKey(),
                        System.currentTimeMillis() - start, requestId, null);
                // The pool is keyed by getKey, which is type and unit joined by a colon: type
                // 200000 and unit u give "200000:u".
                listener.onAdEvent(appContext, new PooledRewardedAd(ad, requestId), getKey(), getType());
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                // Elapsed time from the start of the request to the failure, in milliseconds.
                long elapsed = System.currentTimeMillis() - start;
                // No fill is told apart from other failures, as for interstitials.
                if (error.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                    RewardedAdReporter.reportUnitTimedError("admob", appContext, getAdUnitId(), getKey(), elapsed,
                            requestId, error.getMessage(), null, error.getCode());
                } else {
                    RewardedAdReporter.reportUnitTimedResult("admob", appContext, getAdUnitId(), getKey(), elapsed,
                            requestId, error.getMessage(), null, error.getCode());
                }
            }
        });
    }

    /** A loaded rewarded ad; it can be shown once, within the hour AdMob serves it. */
    private class PooledRewardedAd implements Ad {
        private final RewardedAd ad;
        private final String requestId;
        /**
         * Set when the wrapper is built, right after the load completes; isValid measures the
         * one-hour lifetime from here.
         */
        private final long loadedAt = System.currentTimeMillis();
        /**
         * Slot, type and unit are copied from the platform at construction, so later setter calls
         * on the platform do not change this ad.
         */
        private final int slot = getSlot();
        private final int type = getType();
        private final String adUnitId = getAdUnitId();
        private boolean shown;

        PooledRewardedAd(RewardedAd ad, String requestId) {
            this.ad = ad;
            this.requestId = requestId;
        }

        @Override
        public boolean isValid(Context context) {
            // Valid only before its first show and for at most 3,600,000 ms after loading; at
            // 3,600,001 ms it is no longer valid.
            return !shown && System.currentTimeMillis() - loadedAt <= 60 * 60 * 1000L;
        }

        @Override
        public int getPriority() {
            return slot;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public void release(Context context, boolean waste) {
        }

        @Override
        public int compareTo(Ad other) {
            // Sorts higher priority first: this ad with priority 1 against another with 3 gives 2,
            // which places this one after it.
            return other.getPriority() - getPriority();
        }

        @Override
        public void load(Context context, final String eventKey, final AdListener listener) {
            // A second show attempt, or a context that is not an Activity, fails at once without
            // touching the ad.
            if (shown || !(context instanceof Activity)) {
                listener.onFailed(eventKey, "admob", adUnitId);
                return;
            }
            // Marked before showing, so isValid turns false even if the show later fails.
            shown = true;
            final Context appContext = context.getApplicationContext();
            // A one-element array lets the callbacks below write the show time;
            // onAdDismissedFullScreenContent reads it to report how long the ad stayed on screen.
            final long[] shownAt = {0L};
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    shownAt[0] = System.currentTimeMillis();
                    RewardedAdReporter.reportShowEvent("admob", appContext, adUnitId, requestId, null, null, eventKey);
                    listener.onLoaded(eventKey, "admob", adUnitId);
                }

                @Override
                public void onAdClicked() {
                    RewardedAdReporter.reportClickEvent("admob", appContext, adUnitId, requestId, null, null, eventKey);
                    listener.onClick(eventKey, "admob", adUnitId);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    RewardedAdReporter.reportTimedEvent("admob", appContext, adUnitId, requestId, null, null,
                            System.currentTimeMillis() - shownAt[0], eventKey);
                    listener.onClosed(eventKey, "admob", adUnitId);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError error) {
                    RewardedAdReporter.reportCodedEvent("admob", appContext, adUnitId, requestId, null, null,
                            error.getMessage(), error.getCode(), eventKey);
                    listener.onFailed(eventKey, "admob", adUnitId);
                }
            });
            // The reward lambda reports the reward, and only listeners that implement
            // ExtendedAdListener are told of it.
            ad.show((Activity) context, rewardItem -> {
                RewardedAdReporter.reportEvent61("admob", appContext, adUnitId, requestId, null, null, eventKey);
                if (listener instanceof ExtendedAdListener) {
                    ((ExtendedAdListener) listener).onReward(eventKey, "admob", adUnitId);
                }
            });
        }
    }
}
