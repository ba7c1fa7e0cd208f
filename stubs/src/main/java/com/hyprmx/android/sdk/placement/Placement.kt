// Stand-in for the HyprMX SDK's placement API (the SDK is not served by any registry): the members
// that calbevo.PlacementImpl implements.
package com.hyprmx.android.sdk.placement

import com.hyprmx.android.sdk.core.HyprMXErrors

interface Placement {
    val name: String
    val type: PlacementType
    fun isAdAvailable(): Boolean
    fun setPlacementExpiryListener(placementExpiryListener: HyprMXPlacementExpiryListener?)
    fun loadAd(listener: HyprMXLoadAdListener)
    suspend fun loadAd(): Boolean
    fun loadAd(bidResponse: String, listener: HyprMXLoadAdListener)
    suspend fun loadAd(bidResponse: String): Boolean
    fun showAd(listener: HyprMXShowListener)
}

enum class PlacementType {
    INVALID,
    INTERSTITIAL,
    REWARDED,
}

fun interface HyprMXLoadAdListener {
    fun onAdLoaded(isAdAvailable: Boolean)
}

interface HyprMXShowListener {
    fun onAdStarted(placement: Placement)
    fun onAdDisplayError(placement: Placement, hyprMXError: HyprMXErrors)
    fun onAdClosed(placement: Placement, finished: Boolean)
    fun onAdImpression(placement: Placement)
}

fun interface HyprMXPlacementExpiryListener {
    fun onAdExpired(placement: Placement)
}
