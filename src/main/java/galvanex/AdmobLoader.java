/*
 * Starts interstitial loads for one ad unit while avoiding duplicate requests. Subclasses supply
 * the placement and unit id. load hands them to a LoadTask, which checks LoaderRegistry for a unit
 * that is still loading or already holds an ad. When neither applies, it registers a fresh
 * InterstitialLoader, starts it, then notifies the optional LoadStartListener and reports the
 * request.
 */
package galvanex;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import adreport.InterstitialAdReporter;

import java.util.UUID;

public abstract class AdmobLoader extends sickener.AdLoader {
   /**
    * Created once in the constructor and reused for every load call.
    */
   private AdmobLoader.LoadTask loader;
   private sweetmeat.LoadStartListener loadStartListener;

   AdmobLoader() {
      this.loader = this.new LoadTask();
   }

   @Override
   public void load(@NonNull Context context, sweetmeat.AdLoadListener listener, String tag) {
      this.loader.start(context, this.getAdUnitId(), tag, listener);
   }

   @Override
   public void setLoadStartListener(sweetmeat.LoadStartListener loadStartListener) {
      this.loadStartListener = loadStartListener;
   }

   private class LoadTask {
      private void start(@NonNull Context context, String adUnitId, String tag, @NonNull sweetmeat.AdLoadListener listener) {
         // Each attempt gets a new random id, used as the registered loader's request id and in
         // the start report.
         String requestId = UUID.randomUUID().toString();
         StringBuilder message;
         // An empty or null unit id or a null context ends the call without loading or notifying
         // anyone.
         if(!TextUtils.isEmpty(adUnitId) && context != null) {
            // A unit counts as loading for 10 seconds after its loader started, and as loaded
            // while that loader holds an ad.
            if(LoaderRegistry.isLoading(adUnitId)) {
               message = new StringBuilder();
               message.append("admob is loading==");
               message.append(AdmobLoader.this.getPlacement());
               message.append(" ;;");
               message.append(adUnitId);
            } else if(LoaderRegistry.isLoaded(adUnitId)) {
               message = new StringBuilder();
               message.append("admob is loaded==");
               message.append(AdmobLoader.this.getPlacement());
               message.append(" ;;");
               message.append(adUnitId);
            } else {
               // create replaces any earlier loader under this unit id, so the registry holds only
               // this attempt.
               InterstitialLoader interstitialLoader = LoaderRegistry.create(adUnitId, AdmobLoader.this.getPlacement(), requestId, AdmobLoader.this.index);

               try {
                  interstitialLoader.load(context, tag, listener);
                  if(AdmobLoader.this.loadStartListener != null) {
                     AdmobLoader.this.loadStartListener.onLoadStarted(context, AdmobLoader.this.getPlacement(), AdmobLoader.this.getAdUnitId());
                  }

                  InterstitialAdReporter.reportUnitEvent("admob", context, AdmobLoader.this.getAdUnitId(), AdmobLoader.this.getPlacement(), requestId, tag);
                  message = new StringBuilder();
                  message.append("admob start load==");
                  message.append(AdmobLoader.this.getPlacement());
                  message.append(" ;;");
                  message.append(adUnitId);
               } catch (Throwable e) {
                  e.printStackTrace();
               }
            }

         }
      }
   }
}
