package mamma

import android.content.pm.PackageInfo
import backend.LocalBackend
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.core.HyprMXErrors
import com.hyprmx.android.sdk.core.InitResult
import com.hyprmx.android.sdk.placement.HyprMXShowListener
import com.hyprmx.android.sdk.placement.Placement
import com.hyprmx.android.sdk.utility.HyprMXProperties
import dint.SystemWebViewAvailability
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView

/**
 * The ad SDK's example: initializes it against the local script server, sets a consent status,
 * loads a placement and shows it, lets a loaded ad expire and asks for an unknown placement. The
 * ad's screen is not part of it: a show ends at the script's impression.
 */
@RunWith(RobolectricTestRunner::class)
class AdSdkExample {
    @Test
    fun initializeLoadAndShow() {
        HyprMXProperties.baseUrl = LocalBackend.start(0)
        // A phone with a system WebView, which the SDK needs.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview" })
        val sdk = HyprMXController(HyprMXCoreFactory(), SupervisorJob(), SystemWebViewAvailability(), HyprMXMediation())

        var result: InitResult? = null
        sdk.initialize(RuntimeEnvironment.getApplication(), "example-distributor") { result = it }
        awaitMain { result != null }
        println("initialized: $result, state ${sdk.getInitializationState()}, placements ${sdk.getPlacements().map { it?.name }}")
        assertEquals(InitResult(true), result)

        sdk.setConsentStatus(ConsentStatus.CONSENT_GIVEN)
        println("consent status in the script: ${sdk.core!!.components.jsEngine().evaluateForResponse("hyprState.consent")}")
        println("session token: ${sdk.sessionToken()}")

        val rewarded = sdk.getPlacement("Rewarded")
        println("loaded ${rewarded.name}: ${load(rewarded)}, available: ${rewarded.isAdAvailable()}")
        assertTrue(rewarded.isAdAvailable())
        var impression = false
        rewarded.showAd(object : HyprMXShowListener {
            override fun onAdStarted(placement: Placement) = println("started ${placement.name}")
            override fun onAdDisplayError(placement: Placement, hyprMXError: HyprMXErrors) = println("display error $hyprMXError")
            override fun onAdClosed(placement: Placement, finished: Boolean) = println("closed ${placement.name}")
            override fun onAdImpression(placement: Placement) {
                println("impression ${placement.name}")
                impression = true
            }
        })
        awaitMain { impression }
        println("${rewarded.name} shown, available now: ${rewarded.isAdAvailable()}")

        // The script expires a loaded ad with a native timer when its lifetime ends.
        val interstitial = sdk.getPlacement("Interstitial")
        println("loaded ${interstitial.name}: ${load(interstitial)}")
        interstitial.setPlacementExpiryListener { println("expired ${it.name}, available: ${it.isAdAvailable()}") }
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS)
        ShadowLooper.idleMainLooper()

        val unknown = sdk.getPlacement("No such placement")
        println("unknown placement: type ${unknown.type}, loaded: ${load(unknown)}")
        unknown.showAd(object : HyprMXShowListener {
            override fun onAdStarted(placement: Placement) = println("started ${placement.name}")
            override fun onAdDisplayError(placement: Placement, hyprMXError: HyprMXErrors) = println("display error $hyprMXError")
            override fun onAdClosed(placement: Placement, finished: Boolean) = println("closed ${placement.name}")
            override fun onAdImpression(placement: Placement) = println("impression ${placement.name}")
        })
    }

    private fun load(placement: Placement): Boolean {
        var loaded: Boolean? = null
        placement.loadAd { loaded = it }
        awaitMain { loaded != null }
        return loaded!!
    }
}
