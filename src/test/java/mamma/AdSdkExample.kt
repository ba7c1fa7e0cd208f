package mamma

import android.content.pm.PackageInfo
import backend.LocalBackend
import calbevo.loadAd
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.core.HyprMXErrors
import com.hyprmx.android.sdk.core.InitResult
import com.hyprmx.android.sdk.placement.HyprMXShowListener
import com.hyprmx.android.sdk.placement.Placement
import com.hyprmx.android.sdk.utility.HyprMXProperties
import dint.SystemWebViewAvailability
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
 * The ad SDK's example: initializes it against the local script server, loads a placement and
 * shows it. The ad's screen itself is not part of this example.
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
        println("session token: ${sdk.sessionToken()}")

        val placement = sdk.getPlacement("Rewarded")
        var loaded: Boolean? = null
        placement.loadAd { loaded = it }
        awaitMain { loaded != null }
        println("loaded ${placement.name}: $loaded, available: ${placement.isAdAvailable()}")
        assertTrue(placement.isAdAvailable())

        var impression = false
        placement.showAd(object : HyprMXShowListener {
            override fun onAdStarted(placement: Placement) = println("started ${placement.name}")
            override fun onAdDisplayError(placement: Placement, hyprMXError: HyprMXErrors) = println("error $hyprMXError")
            override fun onAdClosed(placement: Placement, finished: Boolean) = println("closed ${placement.name}")
            override fun onAdImpression(placement: Placement) {
                println("impression ${placement.name}")
                impression = true
            }
        })
        awaitMain { impression }
        println("shown; available now: ${placement.isAdAvailable()}")
    }
}

/** Runs the main looper until the condition holds; the SDK's network work runs on other threads. */
fun awaitMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(5)
    }
}
