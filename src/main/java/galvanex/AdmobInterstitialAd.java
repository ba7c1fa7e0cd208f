/*
 * Wraps a loaded Google Mobile Ads interstitial so it can be shown from an Activity, reporting
 * impressions, clicks, dismissals, show failures and paid events. showAd attaches a full-screen
 * callback and a paid-event listener before calling show. Timing for fast-click and fast-close
 * detection lives in the fields shownAt and leftAt, which the callbacks fill in. isReady limits
 * how long a cached ad stays showable, and recycle frees the unit's LoaderRegistry slot and, for
 * an unshown ad, puts an expired copy into AdPool.
 */
package galvanex;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import adreport.InterstitialAdReporter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import hepatoflavin.CachedAd;
import belremex.AdPool;

public class AdmobInterstitialAd extends CachedAd<sweetmeat.AdShowListener, InterstitialAd> {
   /**
    * Error codes and message prefixes sent by reportFastAction for a click or a return that comes
    * sooner than the CachedAd thresholds.
    */
   private static int fastClickCode = 10005;
   private static String fastClickMessage = "Fast click ad with show";
   private static int fastCloseCode = 10006;
   private static String fastCloseMessage = "Fast click close with show";
   /**
    * Time the app went to the background after an ad click; 0 means it has not left since the
    * click.
    */
   private long leftAt;
   /**
    * Time the full-screen ad appeared; 0 until onAdShowedFullScreenContent runs for the current
    * show.
    */
   private long shownAt;
   /**
    * Shown time in milliseconds, reported on dismissal.
    */
   private long showDuration;

   /**
    * The seconds are appended straight onto the message, so 2 seconds with the fast-click message
    * gives "Fast click ad with show2".
    */
   public static void reportFastAction(Context context, String scene, String message, int seconds, int code) {
      report.AdEventReporter.reportShowError(context.getApplicationContext(), "interstitial", scene, message + seconds, code);
   }

   private void showAd(final Activity activity, final String scene, final sweetmeat.AdShowListener listener) {
      if(this.ad != null) {
         // Both timestamps are cleared on each show, so times from an earlier show never enter
         // this show's click or dismissal math.
         this.leftAt = 0L;
         this.shownAt = 0L;
         this.ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
               super.onAdClicked();
               // If shownAt is still 0 the difference is the whole epoch time, which is never
               // below the threshold, so no fast click is reported.
               long clickDelay = System.currentTimeMillis() - AdmobInterstitialAd.this.shownAt;
               Context appContext = activity.getApplicationContext();
               String key = AdmobInterstitialAd.this.adKey;
               String name = AdmobInterstitialAd.this.placement;
               AdmobInterstitialAd self = AdmobInterstitialAd.this;
               InterstitialAdReporter.reportTimedEvent41("admob", appContext, key, name, self.requestId, String.valueOf(self.getPriority()), clickDelay, scene);
               // Integer division truncates, so a 2,500 ms click delay is reported as 2 seconds.
               if(clickDelay < CachedAd.fastClickThreshold) {
                  AdmobInterstitialAd.reportFastAction(activity.getApplicationContext(), scene, AdmobInterstitialAd.fastClickMessage, (int)(clickDelay / 1000L), AdmobInterstitialAd.fastClickCode);
                  // Records a persistent flag under the shared preference prefix once any fast
                  // click has happened.
                  fortuitism.PrefStore.put(blamed.PrefKeys.prefix + "unusual_action", Boolean.TRUE);
               }

               sweetmeat.AdShowListener showListener = listener;
               if(showListener != null) {
                  showListener.onAdClicked(AdmobInterstitialAd.this.requestId, AdmobInterstitialAd.this.placement, AdmobInterstitialAd.this.adKey);
               }

               // Measures how long the user stayed away after the click.
               spacial.AppVisibilityWatcher.register(activity.getApplication(), new spacial.AppVisibilityWatcher.Listener() {
                  @Override
                  public void onReturn(Activity resumed) {
                     // Only a return that follows a recorded leave counts, and the clock must have
                     // moved forward since leftAt.
                     if(leftAt > 0L && System.currentTimeMillis() > leftAt) {
                        long awayMillis = System.currentTimeMillis() - leftAt;
                        Context resumedContext = resumed.getApplicationContext();
                        String unitKey = adKey;
                        String unitPlacement = placement;
                        AdmobInterstitialAd owner = AdmobInterstitialAd.this;
                        InterstitialAdReporter.reportValueEvent("admob", resumedContext, unitKey, unitPlacement, owner.requestId, String.valueOf(owner.getPriority()), scene, awayMillis);
                        // For example leaving at t and returning at t+1,500 gives awayMillis
                        // 1,500, which is reported as fast only if it is below fastCloseThreshold.
                        if(awayMillis < CachedAd.fastCloseThreshold) {
                           AdmobInterstitialAd.reportFastAction(resumed.getApplicationContext(), scene, AdmobInterstitialAd.fastCloseMessage, (int) (awayMillis / 1000L), AdmobInterstitialAd.fastCloseCode);
                        }

                        // Clearing leftAt means a later resume without a fresh leave is not
                        // measured again.
                        leftAt = 0L;
                     }

                     // The watcher is dropped on the first return whether or not a time was
                     // measured, so each click observes one leave and return.
                     spacial.AppVisibilityWatcher.unregister(resumed.getApplication());
                  }

                  @Override
                  public void onLeave() {
                     leftAt = System.currentTimeMillis();
                  }
               });
            }

            @Override
            public void onAdDismissedFullScreenContent() {
               super.onAdDismissedFullScreenContent();
               // A new duration is taken only when shownAt was set earlier; for example shown at t
               // and dismissed at t+8,000 gives 8,000.
               if(shownAt > 0L && shownAt < System.currentTimeMillis()) {
                  showDuration = System.currentTimeMillis() - shownAt;
               }

               InterstitialAdReporter.reportTimedEvent("admob", activity.getApplicationContext(), adKey, placement, AdmobInterstitialAd.this.getLoadId(), String.valueOf(getPriority()), showDuration, scene);
               sweetmeat.AdShowListener showListener = listener;
               if(showListener != null) {
                  showListener.onAdClosed(requestId, placement, adKey);
               }

            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError error) {
               super.onAdFailedToShowFullScreenContent(error);
               InterstitialAdReporter.reportCodedEvent("admob", activity.getApplicationContext(), adKey, placement, requestId, String.valueOf(getPriority()), scene, error.getCode(), error.getMessage());
               sweetmeat.AdShowListener showListener = listener;
               if(showListener != null) {
                  showListener.onAdShowFailed(requestId, placement, adKey, error.getCode(), error.getMessage());
               }

            }

            @Override
            public void onAdImpression() {
               super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
               super.onAdShowedFullScreenContent();
               // Starts the clock that onAdClicked and onAdDismissedFullScreenContent measure
               // against.
               shownAt = System.currentTimeMillis();
               InterstitialAdReporter.reportShowEvent("admob", activity.getApplicationContext(), adKey, placement, getLoadId(), String.valueOf(getPriority()), scene);
               sweetmeat.AdShowListener showListener = listener;
               if(showListener != null) {
                  showListener.onAdShown(requestId, placement, adKey);
               }

            }
         });
         this.ad.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue value) {
               // Passes the paid value together with the ad's response info so revenue can be tied
               // to the serving network.
               analytics.AdEventTracker.trackPaidEvent(activity.getApplicationContext(), adKey, scene, placement, "admob", value, AdmobInterstitialAd.this.ad.getResponseInfo());
            }
         });

         try {
            // Callbacks are already attached, but nothing is shown on a finishing or destroyed
            // Activity, and the listener gets no callback in that case.
            if(activity.isDestroyed() || activity.isFinishing()) {
               return;
            }

            // Any exception from show is printed and swallowed, so callers never see a failure
            // from this call.
            this.ad.show(activity);
         } catch (Exception e) {
            e.printStackTrace();
         } catch (Throwable e) {
            e.printStackTrace();
         }

      }
   }

   @Override
   public boolean isReady(Context context) {
      if(!super.isReady(context)) {
         return false;
      } else if(this.ad == null) {
         return false;
      } else {
         return System.currentTimeMillis() - this.loadedAt <= supergalaxy.AdConfig.getInstance().getInterstitialCacheMillis();
      }
   }

   @Override
   public void show(Context context, String scene, sweetmeat.AdShowListener listener) {
      // The SDK shows interstitials from an Activity, so any other Context is rejected with
      // ClassCastException.
      if(context instanceof Activity) {
         this.showAd((Activity)context, scene, listener);
      } else {
         throw new ClassCastException("Ad show must use activity context");
      }
   }

   /**
    * Stamps loadedAt with the current time, which starts the cache window that isReady checks.
    */
   public void init(InterstitialAd ad, String adKey, String placement, int index) {
      this.adKey = adKey;
      this.placement = placement;
      this.index = index;
      this.loadedAt = System.currentTimeMillis();
      this.ad = ad;
   }

   @Override
   public void recycle(Context context, boolean consumed) {
      // Freeing the slot matters because AdmobLoader skips a new load while LoaderRegistry reports
      // the unit as loaded.
      LoaderRegistry.remove(this.getUnitKey(), this.requestId);
      // A consumed ad or one without an SDK ad is not kept.
      if(consumed) {
      } else if(this.ad == null) {
      } else {
         // An unused ad is kept in the pool as an expired copy.
         ExpiredInterstitialAd expired = new ExpiredInterstitialAd();
         expired.copyFrom(this);
         AdPool.getInstance().cacheAd(context, expired);
      }
   }
}
