/*
 * Shows rewarded ads from a primary or secondary source, and loads a replacement when nothing is
 * ready or after each close. Each show is gated on a click interval, a click limit and a live
 * activity. Static fields hold the state both sources share: the last open and reward times,
 * whether the current show paid out, per-source load timestamps and one load listener. Wrapper
 * callbacks record shows, clicks and closes in the base class, then forward each event to the
 * caller's callback. The reward status callback gets true on reward, or false on a close with no
 * reward.
 */
package rewarded;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import adsource.SecondaryRewardedSource;

import adcallback.RewardedAdCallback;

public class RewardedAdManager extends RewardedAdBase {
   /**
    * Set here when an ad opens, not when the user taps; starting at zero lets the first show pass
    * the interval check.
    */
   public static long lastClickTime;
   private static long lastSuccessTime;
   // Set once the user has earned the reward for the current show
   private static boolean isSuccess;
   private static adcallback.AdLoadListener listener;
   public static long lastPrimaryLoadTime;
   /**
    * Successful loads are forwarded to the registered listener; failures reach no one.
    */
   private static adcallback.AdLoadCallback primaryLoadCallback = new adcallback.AdLoadCallback() {
      @Override
      public void onAdLoaded(@NonNull Context context, adunit.AdUnit adUnit, String placement, int code) {
         RewardedAdManager.dispatch(context, adUnit, placement, code);
      }

      @Override
      public void onAdLoadFailed(@NonNull Context context, String adUnit, String placement, int errorCode, String errorMessage, String callbackInfo) {
      }
   };
   public static long lastSecondaryLoadTime;
   private static adcallback.AdLoadCallback secondaryLoadCallback = new adcallback.AdLoadCallback() {
      @Override
      public void onAdLoaded(@NonNull Context context, adunit.AdUnit adUnit, String placement, int code) {
         RewardedAdManager.dispatch(context, adUnit, placement, code);
      }

      @Override
      public void onAdLoadFailed(@NonNull Context context, String adUnit, String placement, int errorCode, String errorMessage, String callbackInfo) {
      }
   };

   /**
    * Example: an ad opened at 10,000 ms blocks shows until 14,000 ms; at 13,500 ms the gap is
    * 3,500 and this returns false.
    */
   public static boolean isClickIntervalPassed() {
      return System.currentTimeMillis() - lastClickTime >= 4000L;
   }

   /**
    * Every call is reported as a show request first. Interval and limit failures are reported with
    * codes 10001 and 10002, while a finishing or destroyed activity returns silently. The primary
    * source is preferred, then the secondary; if neither is ready a load is started and no
    * callback is called.
    */
   public static void show(@NonNull Activity activity, String placementCode, rewardstatus.RewardStatusCallback statusCallback, RewardedAdCallback callback) {
      report.AdEventReporter.reportShowRequest(activity.getApplicationContext(), placementCode, "rewarded");
      if (!isClickIntervalPassed()) {
         report.AdEventReporter.reportShowError(activity.getApplicationContext(), "rewarded", placementCode, "The interval has not expired", 10001);
      } else if (!RewardedAdBase.isWithinClickLimit()) {
         report.AdEventReporter.reportShowError(activity.getApplicationContext(), "rewarded", placementCode, "Click over limit count: ", 10002);
      } else if (!activity.isFinishing() && !activity.isDestroyed()) {
         if (isPrimaryReady(activity)) {
            showPrimary(activity, placementCode, statusCallback, callback);
         } else if (isSecondaryReady(activity)) {
            showSecondary(activity, placementCode, statusCallback, callback);
         } else {
            loadAd(activity, placementCode);
         }
      }

   }

   private static void dispatch(@NonNull Context context, adunit.AdUnit adUnit, String placementCode, int code) {
      if (listener == null) {
         return;
      }
      listener.onAdLoaded(context, adUnit, placementCode, code);
   }

   /**
    * Only one listener is kept; a later call replaces the earlier one.
    */
   public static void setListener(@NonNull adcallback.AdLoadListener callback) {
      listener = callback;
   }

   /**
    * Sets the listener to null whichever callback is passed.
    */
   public static void clearListener(@NonNull adcallback.AdLoadListener callback) {
      listener = null;
   }

   /**
    * Checks the secondary source first, the reverse of the order show uses; the result is the same
    * either way.
    */
   public static boolean isReady(@NonNull Context context) {
      if (isSecondaryReady(context)) {
         return true;
      }
      return isPrimaryReady(context);
   }

   /**
    * Loads from one source only, chosen by the base class, and skips loading once the click limit
    * is reached.
    */
   public static void loadAd(@NonNull Context context, String placementCode) {
      if (!RewardedAdBase.isWithinClickLimit()) {
         return;
      }
      if (RewardedAdBase.usePrimarySource()) {
         loadPrimaryAd(context);
      } else {
         loadSecondaryAd(context);
      }

   }

   private static void showPrimary(@NonNull Activity activity, String placementCode, rewardstatus.RewardStatusCallback statusCallback, RewardedAdCallback callback) {
      adsource.PrimaryRewardedSource.getInstance().show(activity, placementCode, new RewardedAdCallback() {
         @Override
         public void onAdShown(String adType, String adUnit, String errorMessage) {
            // The caller sees this as onAdDisplayed with an extra 0 argument.
            RewardedAdBase.recordShow();
            if (callback != null) {
               callback.onAdDisplayed(adType, adUnit, errorMessage, 0);
            }

         }

         @Override
         public void onAdOpened(String adType, String adUnit, String errorMessage) {
            // Opening starts a new show: the interval clock restarts and any reward from a
            // previous show is cleared.
            RewardedAdManager.lastClickTime = System.currentTimeMillis();
            RewardedAdManager.isSuccess = false;
            if (callback != null) {
               callback.onAdOpened(adType, adUnit, errorMessage);
            }

         }

         @Override
         public void onUserRewarded(String adType, String adUnit, String errorMessage) {
            // Reporting true here means the close handler will not report again for this show.
            RewardedAdManager.lastSuccessTime = System.currentTimeMillis();
            RewardedAdManager.isSuccess = true;
            if (statusCallback != null) {
               statusCallback.onRewardResult(RewardedAdManager.isSuccess, RewardedAdManager.lastClickTime, RewardedAdManager.lastSuccessTime, activity);
            }

            if (callback != null) {
               callback.onUserRewarded(adType, adUnit, errorMessage);
            }

         }

         @Override
         public void onAdClosed(String adType, String adUnit, String errorMessage) {
            RewardedAdBase.recordClose();
            if (callback != null) {
               callback.onAdClosed(adType, adUnit, errorMessage);
            }

            // The next ad is requested for the same placement before the caller learns of a missed
            // reward; the 3 second load throttle may skip it.
            RewardedAdManager.loadAd(activity, placementCode);
            if (!RewardedAdManager.isSuccess && statusCallback != null) {
               statusCallback.onRewardResult(false, RewardedAdManager.lastClickTime, RewardedAdManager.lastSuccessTime, activity);
            }

         }

         @Override
         public void onAdClicked(String adType, String adUnit, String errorMessage) {
            // The base class receives the caller's callback and placement along with the event,
            // and the callback's onAdClicked is also invoked here.
            RewardedAdBase.recordClick(callback, adType, adUnit, errorMessage, placementCode);
            if (callback != null) {
               callback.onAdClicked(adType, adUnit, errorMessage);
            }

         }
      });
   }

   public static boolean isPrimaryReady(@NonNull Context context) {
      return adsource.PrimaryRewardedSource.getInstance().isReady(context);
   }

   private static void showSecondary(@NonNull Activity activity, String placementCode, rewardstatus.RewardStatusCallback statusCallback, RewardedAdCallback callback) {
      // Mirrors showPrimary callback for callback, so both sources share the same reward and
      // interval state.
      SecondaryRewardedSource.getInstance().show(activity, placementCode, new RewardedAdCallback() {
         @Override
         public void onAdShown(String adType, String adUnit, String errorMessage) {
            RewardedAdBase.recordShow();
            if (callback != null) {
               callback.onAdDisplayed(adType, adUnit, errorMessage, 0);
            }

         }

         @Override
         public void onAdOpened(String adType, String adUnit, String errorMessage) {
            RewardedAdManager.lastClickTime = System.currentTimeMillis();
            RewardedAdManager.isSuccess = false;
            if (callback != null) {
               callback.onAdOpened(adType, adUnit, errorMessage);
            }

         }

         @Override
         public void onUserRewarded(String adType, String adUnit, String errorMessage) {
            RewardedAdManager.lastSuccessTime = System.currentTimeMillis();
            RewardedAdManager.isSuccess = true;
            if (statusCallback != null) {
               statusCallback.onRewardResult(RewardedAdManager.isSuccess, RewardedAdManager.lastClickTime, RewardedAdManager.lastSuccessTime, activity);
            }

            if (callback != null) {
               callback.onUserRewarded(adType, adUnit, errorMessage);
            }

         }

         @Override
         public void onAdClosed(String adType, String adUnit, String errorMessage) {
            RewardedAdBase.recordClose();
            if (callback != null) {
               callback.onAdClosed(adType, adUnit, errorMessage);
            }

            RewardedAdManager.loadAd(activity, placementCode);
            if (!RewardedAdManager.isSuccess && statusCallback != null) {
               statusCallback.onRewardResult(false, RewardedAdManager.lastClickTime, RewardedAdManager.lastSuccessTime, activity);
            }

         }

         @Override
         public void onAdClicked(String adType, String adUnit, String errorMessage) {
            RewardedAdBase.recordClick(callback, adType, adUnit, errorMessage, placementCode);
            if (callback != null) {
               callback.onAdClicked(adType, adUnit, errorMessage);
            }

         }
      });
   }

   public static boolean isSecondaryReady(@NonNull Context context) {
      return SecondaryRewardedSource.getInstance().isReady(context);
   }

   private static void loadSecondaryAd(@NonNull Context context) {
      // The secondary source can be turned off in the base class; when it is off, nothing is
      // loaded and the timestamp is unchanged.
      if (!RewardedAdBase.secondarySourceEnabled) {
         return;
      } else if (System.currentTimeMillis() - lastSecondaryLoadTime <= 3000L) {
         // Loads are throttled to one every 3 seconds
         return;
      } else {
         lastSecondaryLoadTime = System.currentTimeMillis();
         adsource.SecondaryRewardedSource adLoad = SecondaryRewardedSource.getInstance();
         adLoad.setLoadCallback(secondaryLoadCallback);
         adLoad.load(context);
      }
   }

   private static void loadPrimaryAd(@NonNull Context context) {
      // The time is stamped before loading, so a load that fails still blocks retries for 3
      // seconds. A call exactly 3000 ms after the last load is still skipped because the check
      // uses <=.
      if (System.currentTimeMillis() - lastPrimaryLoadTime <= 3000L) {
         return;
      } else {
         lastPrimaryLoadTime = System.currentTimeMillis();
         adsource.PrimaryRewardedSource adLoad = adsource.PrimaryRewardedSource.getInstance();
         adLoad.setLoadCallback(primaryLoadCallback);
         adLoad.load(context);
      }
   }
}
