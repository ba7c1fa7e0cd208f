/*
 * Exposes a named ad placement that forwards availability, load and show requests to a replaceable
 * PlacementDelegator, always passing its own name. Callback-style loads run the delegator's
 * suspend call in a coroutine launched on the given scope and report the result through the
 * listener. The suspend overloads wrap those callback forms. Expiry and show listeners are kept in
 * mutable fields for later callbacks to read.
 */
package calbevo

import com.hyprmx.android.sdk.core.HyprMXErrors
import com.hyprmx.android.sdk.placement.HyprMXLoadAdListener
import com.hyprmx.android.sdk.placement.HyprMXPlacementExpiryListener
import com.hyprmx.android.sdk.placement.HyprMXShowListener
import com.hyprmx.android.sdk.placement.Placement
import com.hyprmx.android.sdk.placement.PlacementType
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PlacementImpl(
    placementDelegate: PlacementDelegator,
    type: PlacementType,
    override val name: String,
    private val scope: CoroutineScope
) : Placement, CoroutineScope by scope {
    /**
     * Read at each call, so replacing the delegator or type affects only calls made after the
     * change.
     */
    var delegator:  PlacementDelegator = placementDelegate
    var expiryListener: HyprMXPlacementExpiryListener? = null
    var showAdListener: HyprMXShowListener? = null
    override var type: PlacementType = type

    override fun isAdAvailable(): Boolean {
        return delegator.isAdAvailable(name)
    }

    override fun setPlacementExpiryListener(placementExpiryListener: HyprMXPlacementExpiryListener?) {
        expiryListener = placementExpiryListener
    }

    override fun loadAd(listener: HyprMXLoadAdListener) {
        val sdkEndOfCoroutineListener: (Boolean) -> Unit = { listener.onAdLoaded(it) }
        // An INVALID placement reports false at once on the caller's thread, without launching a
        // coroutine.
        if (type == PlacementType.INVALID) {
            HyprMXLog.e("loadAd was called on an invalid placement!")
            sdkEndOfCoroutineListener(false)
        } else {
            // The listener runs inside the launched coroutine, so its thread follows the scope's
            // dispatcher.
            launch {
                sdkEndOfCoroutineListener(delegator.loadAd(name))
            }
        }
    }

    override suspend fun loadAd(): Boolean {
        // Suspends until the callback overload reports; the listener must report only once,
        // because resuming a continuation a second time throws.
        return suspendCoroutine { continuation ->
            loadAd { result -> continuation.resume(result) }
        }
    }

    override fun loadAd(bidResponse: String, listener: HyprMXLoadAdListener) {
        val sdkEndOfCoroutineListener: (Boolean) -> Unit = { listener.onAdLoaded(it) }
        // Bid loads have no INVALID check and always reach the delegator's loadBidAd.
        launch {
            sdkEndOfCoroutineListener(delegator.loadBidAd(name, bidResponse))
        }
    }

    override suspend fun loadAd(bidResponse: String): Boolean {
        return suspendCoroutine { continuation ->
            loadAd(bidResponse) { result -> continuation.resume(result) }
        }
    }

    override fun showAd(listener: HyprMXShowListener) {
        if (type == PlacementType.INVALID) {
            HyprMXLog.e("showAd called on an invalid placement!")
            // An invalid placement reports started, then display error, then closed, in that order
            // and synchronously.
            listener.onAdStarted(this)
            listener.onAdDisplayError(this, HyprMXErrors.PLACEMENT_DOES_NOT_EXIST)
            listener.onAdClosed(this, false)
        } else {
            // Kept so later callbacks for this placement can reach it; each call replaces the
            // previous listener.
            showAdListener = listener
            delegator.showAd(name)
        }
    }
}
