/*
 * Runs one Google Mobile Ads interstitial load for a single ad unit and request id. load starts
 * the timer and sends the request; the callback reports elapsed time for success or failure, then
 * resets the timer. On success the SDK ad is wrapped in an AdmobInterstitialAd for the listener
 * and kept here, so isLoaded turns true. LoaderRegistry and AdmobLoader query isLoaded and
 * isLoading to decide whether to start another request for the unit.
 */
package galvanex;

import android.content.Context;

import androidx.annotation.NonNull;

import adreport.InterstitialAdReporter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoader {
   /**
    * The ad unit id sent to InterstitialAd.load and also used as this loader's registry key.
    */
   private String adKey;
   private String placement;
   /**
    * Request id chosen by AdmobLoader; it becomes the wrapped ad's load id and request id.
    */
   private String adId;
   private int index;
   /**
    * Start time of the current request; 0 once a result has arrived.
    */
   private long loadStartMillis = 0;
   /**
    * Set only on a successful load and never cleared here, so the loader reports loaded until the
    * registry drops it.
    */
   private InterstitialAd interstitial;

   public InterstitialLoader(String adKey, String placement, String adId, int index) {
      this.adKey = adKey;
      this.placement = placement;
      this.adId = adId;
      this.index = index;
   }

   private void notifyLoaded(@NonNull Context context, InterstitialAd interstitial, String adId, sweetmeat.AdLoadListener listener) {
      // A null ad produces no wrapper and no listener call.
      if (interstitial == null) {
         return;
      }
      AdmobInterstitialAd ad = new AdmobInterstitialAd();
      ad.init(interstitial, this.adKey, this.placement, this.index);
      ad.setLoadId(adId);
      // recycle frees this loader's registry slot by unit key and request id.
      ad.setUnitKey(this.adKey);
      ad.setRequestId(adId);
      if (listener != null) {
         listener.onAdLoaded(context, ad, placement, this.index);
      }
   }

   public void load(@NonNull final Context context, final String tag, @NonNull final sweetmeat.AdLoadListener listener) {
      loadStartMillis = System.currentTimeMillis();
      InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
         @Override
         public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // A no-fill result is reported through the timed-error event; every other code goes
            // through the timed-result event.
            if (loadAdError != null && loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
               // Elapsed time is now minus loadStartMillis, for example 3,500 − 1,000 = 2,500 ms,
               // or 0 if the timer was already reset.
               InterstitialAdReporter.reportUnitTimedError("admob", context, adKey, placement, loadStartMillis == 0 ? 0 : System.currentTimeMillis() - loadStartMillis, InterstitialLoader.this.adId, tag, loadAdError.getMessage(), loadAdError.getCode());
            } else {
               InterstitialAdReporter.reportUnitTimedResult("admob", context, adKey, placement, loadStartMillis == 0 ? 0 : System.currentTimeMillis() - loadStartMillis, InterstitialLoader.this.adId, tag, loadAdError.getMessage(), loadAdError.getCode());
            }
            // Resetting the timer ends the loading window at once instead of waiting out the 10
            // seconds.
            loadStartMillis = 0;
            new StringBuilder().append("admob loaded failed ==").append(placement).append(" ;;").append(adKey)
                  .append(";;errorCode=").append(loadAdError.getCode()).append(";;errorInfo==").append(loadAdError.getMessage())
                  .append(";;domain==").append(loadAdError.getDomain()).append(";;").append(String.valueOf(loadAdError.getResponseInfo()));
            if (listener != null) {
               listener.onAdLoadFailed(context, placement, adKey, loadAdError.getCode(), loadAdError.getMessage(), loadAdError.getDomain());
            }
         }

         @Override
         public void onAdLoaded(@NonNull InterstitialAd interstitial) {
            new StringBuilder().append("admob loaded successful ==").append(placement).append(" ;;").append(adKey);
            // The listener runs before the interstitial is stored, so isLoaded is still false
            // during that call.
            notifyLoaded(context, interstitial, InterstitialLoader.this.adId, listener);
            InterstitialLoader.this.interstitial = interstitial;
            InterstitialAdReporter.reportUnitTimedEvent("admob", context, adKey, placement, loadStartMillis == 0 ? 0 : System.currentTimeMillis() - loadStartMillis, InterstitialLoader.this.adId, tag);
            loadStartMillis = 0;
         }
      };
      InterstitialAd.load(context, adKey, new AdRequest.Builder().build(), interstitialAdLoadCallback);
   }

   public String getAdId() {
      return adId;
   }

   public boolean isLoaded() {
      if (interstitial == null) {
         return false;
      } else {
         return true;
      }
   }

   public boolean isLoading() {
      // True for 10,000 ms after load starts; once the timer is reset to 0, the difference is the
      // full epoch time and the result is false.
      return System.currentTimeMillis() - loadStartMillis <= 10000;
   }
}
