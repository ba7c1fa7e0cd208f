/*
 * Keeps at most one InterstitialLoader per ad unit key in a lazily created static map. AdmobLoader
 * asks isLoading and isLoaded before starting a request and calls create to register a new one.
 * AdmobInterstitialAd.recycle calls remove to free the slot once its ad is used or handed to the
 * pool.
 */
package galvanex;

import java.util.HashMap;
import java.util.Map;

public class LoaderRegistry {
   public static Map<String, InterstitialLoader> loaders;

   static InterstitialLoader find(String adKey) {

      // Before the first create the map is null, so every lookup yields null and both queries
      // return false.
      return loaders == null?null:loaders.get(adKey);
   }

   public static boolean isLoaded(String adKey) {
      InterstitialLoader loader = find(adKey);
      return loader == null?false:loader.isLoaded();
   }

   public static boolean isLoading(String adKey) {
      InterstitialLoader loader = find(adKey);
      return loader == null?false:loader.isLoading();
   }

   // Only drops the loader if it belongs to the given request (or has none).
   public static void remove(String adKey, String adId) {
      if(loaders == null) {
      } else if(!loaders.containsKey(adKey)) {
      } else {
         InterstitialLoader loader = loaders.get(adKey);
         // A mismatching id means a newer request now owns the slot, and that loader is left in
         // place.
         if(loader.getAdId() == null || loader.getAdId().equals(adId)) {
            loaders.remove(adKey);
         }

      }
   }

   /**
    * Creates the map on first use; otherwise the previous loader for the key is removed and
    * replaced by the new one.
    */
   public static InterstitialLoader create(String adKey, String placement, String adId, int index) {
      if(loaders == null) {
         loaders = new HashMap<>();
      } else {
         loaders.remove(adKey);
      }

      InterstitialLoader loader = new InterstitialLoader(adKey, placement, adId, index);
      loaders.put(adKey, loader);
      return loader;
   }
}
