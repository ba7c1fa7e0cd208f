/*
 * Tests HyprMX placements under Robolectric: how a placement name resolves to a type, and how
 * load, show and expiry behave. Helpers from mamma create the SDK, initialize it and wait on the
 * main looper. The tests poll local variables that the placement's callbacks set.
 */
package calbevo

import com.hyprmx.android.sdk.core.HyprMXErrors
import com.hyprmx.android.sdk.placement.HyprMXShowListener
import com.hyprmx.android.sdk.placement.Placement
import com.hyprmx.android.sdk.placement.PlacementType
import java.util.concurrent.TimeUnit
import mamma.awaitMain
import mamma.initializeAndWait
import mamma.newSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PlacementTest {
    @Test
    fun unknownPlacementIsInvalidAndShowsAnError() {
        val sdk = newSdk()
        // This placement is taken before initialization, and the loop checks that it is INVALID
        // just like one with an unknown name.
        val beforeInitialization = sdk.getPlacement("Rewarded")
        sdk.initializeAndWait()
        for (placement in listOf(beforeInitialization, sdk.getPlacement("Unknown"))) {
            assertEquals(PlacementType.INVALID, placement.type)
            var loaded: Boolean? = null
            placement.loadAd { loaded = it }
            // loaded is checked without waiting, so an invalid placement calls back false before
            // loadAd returns.
            assertEquals(false, loaded)
            val events = mutableListOf<String>()
            placement.showAd(object : HyprMXShowListener {
                override fun onAdStarted(placement: Placement) { events.add("started") }
                override fun onAdDisplayError(placement: Placement, hyprMXError: HyprMXErrors) { events.add(hyprMXError.name) }
                override fun onAdClosed(placement: Placement, finished: Boolean) { events.add("closed") }
                override fun onAdImpression(placement: Placement) { events.add("impression") }
            })
            // An invalid placement still reports start and close around the
            // PLACEMENT_DOES_NOT_EXIST error, and it reports no impression.
            assertEquals(listOf("started", "PLACEMENT_DOES_NOT_EXIST", "closed"), events)
        }
    }

    @Test
    fun bidLoadNeedsABidResponseAndALoadedAdExpires() {
        val sdk = newSdk()
        sdk.initializeAndWait()
        val placement = sdk.getPlacement("Interstitial")
        assertEquals(PlacementType.INTERSTITIAL, placement.type)
        var loaded: Boolean? = null
        // A blank bid response makes the load fail: the callback gets false and no ad becomes
        // available.
        placement.loadAd(" ") { loaded = it }
        awaitMain { loaded != null }
        assertFalse(loaded!!)
        assertFalse(placement.isAdAvailable())

        // Reset to null so that awaitMain waits for this load's callback, not the earlier false.
        loaded = null
        placement.loadAd("bid-response") { loaded = it }
        awaitMain { loaded != null }
        assertTrue(placement.isAdAvailable())

        // The script's native timer ends after the ad's lifetime and its callback expires the ad.
        var expired: Placement? = null
        placement.setPlacementExpiryListener { expired = it }
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS)
        // A second idle runs tasks that were posted while the hour-long idle ran, such as the call
        // to the expiry listener.
        ShadowLooper.idleMainLooper()
        assertSame(placement, expired)
        assertFalse(placement.isAdAvailable())
    }
}
