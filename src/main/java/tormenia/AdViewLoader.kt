package tormenia

import attackman.AdUnitFilter
import com.fendalor.vpn.common.ad.AdState
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

object AdViewLoader {

    /**
     * Call the AdView's [AdView.loadAd] function only if: a) the user sees ads ([AdState.isAdFree] is false)
     * and b) the [attackman.AdUnitFilter] allows the ad to be loaded.
     */
    fun loadAd(adView: AdView) {
        // The filter is only asked when ads are on; otherwise no request is built.
        if (!AdState.INSTANCE.isAdFree() && AdUnitFilter.shouldLoad(adView.adUnitId)) {
            adView.loadAd(AdRequest.Builder().build())
        }
    }
}
