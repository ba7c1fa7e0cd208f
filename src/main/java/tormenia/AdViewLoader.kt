package tormenia

import attackman.AdUnitFilter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import stetson.AdConfig

object AdViewLoader {

    /**
     * Call the AdView's [AdView.loadAd] function only if: a) [AdConfig.isEnabled] returns true
     * and b) the [attackman.AdUnitFilter] allows the ad to be loaded.
     */
    fun loadAd(adView: AdView) {
        // The filter is only asked when AdConfig is enabled; otherwise no request is built.
        if (AdConfig.isEnabled() && AdUnitFilter.shouldLoad(adView.adUnitId)) {
            adView.loadAd(AdRequest.Builder().build())
        }
    }
}
