package calbevo

import com.hyprmx.android.sdk.placement.Placement

// Adapter methods to allow methods to be passed as parameters to [Placement.loadAd] methods.

fun Placement.loadAd(bidResponse: String, onResult: (result: Boolean) -> Unit) =
    loadAd(
        bidResponse,
        OnAdLoadedCallback(onResult)
    )

/**
 * Wraps the lambda so it can be passed where a load listener is expected.
 */
fun Placement.loadAd(onResult: (result: Boolean) -> Unit) = loadAd(OnAdLoadedCallback(onResult))
