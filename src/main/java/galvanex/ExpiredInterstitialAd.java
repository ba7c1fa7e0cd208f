/*
 * Holds an unshown interstitial taken from a recycled AdmobInterstitialAd so AdPool can still
 * offer it. It stays ready for a day by its age and skips the base readiness checks. Its tag is
 * rewritten so reports can tell expired copies apart.
 */
package galvanex;

import android.content.Context;
import android.text.TextUtils;

import hepatoflavin.CachedAd;

public class ExpiredInterstitialAd extends AdmobInterstitialAd {
   @Override
   public boolean isReady(Context context) {
      // Readiness ignores the configured cache time and allows an age of up to 86,400,000 ms (1000
      // × 24 × 60 × 60).
      if(this.ad == null) {
         return false;
      } else {
         return this.getAgeMillis() <= 1000L * 24L * 60L * 60L;
      }
   }

   public void copyFrom(AdmobInterstitialAd source) {
      this.setTimestamp(this.getTimestamp());
      this.setLoadId(source.getLoadId());
      this.setUnitKey(source.getUnitKey());
      String tag = source.getTag();
      String expiredTag;
      // For example the tag "adb_i_main" becomes "adb_i_expired_main"; a null or empty tag becomes
      // "expired".
      if(!TextUtils.isEmpty(tag)) {
         expiredTag = tag.replace("adb_i", "adb_i_expired");
      } else {
         expiredTag = "expired";
      }

      this.setTag(expiredTag);
      this.setIndex(source.index);
      this.setLoadedAt(source.loadedAt);
      this.setAd(source.ad);
      this.setAdKey(source.getAdKey());
      this.setRequestId(source.getRequestId());
      this.setTimestamp(source.getTimestamp());
   }

   @Override
   public int compareTo(CachedAd other) {
      // The result equals this age minus the other's, so an older ad sorts after a younger one.
      return (other.getAgeMillis() - this.getAgeMillis()) * -1;
   }
}
