package mamma

import android.app.Activity
import android.app.AlertDialog.BUTTON_NEGATIVE
import android.app.AlertDialog.BUTTON_POSITIVE
import com.hyprmx.android.sdk.activity.HyprMXAdActivity
import com.hyprmx.android.sdk.overlay.HyprMXBrowserActivity
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.core.HyprMXErrors
import com.hyprmx.android.sdk.core.InitResult
import com.hyprmx.android.sdk.placement.HyprMXShowListener
import com.hyprmx.android.sdk.placement.Placement
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The ad SDK's example: initializes it against the local script server, sets a consent status,
 * shows a rewarded offer (cancel dialog, completion, thank-you page, exit) and an interstitial's
 * web-traffic pages (countdown, footer navigation, in-app browser), lets a loaded ad expire and
 * asks for an unknown placement.
 */
@RunWith(RobolectricTestRunner::class)
class AdSdkExample {
    @Test
    fun initializeLoadAndShow() {
        val sdk = newSdk()
        val result = sdk.initializeAndWait("example-distributor")
        println("initialized: $result, state ${sdk.getInitializationState()}, placements ${sdk.getPlacements().map { it?.name }}")
        assertEquals(InitResult(true), result)

        sdk.setConsentStatus(ConsentStatus.CONSENT_GIVEN)
        println("consent status in the script: ${sdk.script("hyprState.consent")}")
        println("session token: ${sdk.sessionToken()}")

        // A rewarded ad shows an offer. Back asks with the cancel dialog; Continue keeps the offer.
        val rewarded = sdk.getPlacement("Rewarded")
        println("loaded ${rewarded.name}: ${rewarded.load()}, available: ${rewarded.isAdAvailable()}")
        var offer = rewarded.show(printing())
        screen("offer", offer.get())
        offer.get().onBackPressed()
        ShadowLooper.idleMainLooper()
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        println("back asks: ${shadowOf(dialog).message} [${dialog.getButton(BUTTON_NEGATIVE).text}] [${dialog.getButton(BUTTON_POSITIVE).text}]")
        dialog.getButton(BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        println("continue: dialog showing ${dialog.isShowing}, offer finishing ${offer.get().isFinishing}")

        // The user completes the offer: its page goes on to the completion page, which earns the payout.
        // When the system recreates the screen (say after the user came back from another app), the paid
        // offer shows its thank-you page; back then closes it.
        webView(offer).loadUrl(webView(offer).url + "/complete")
        pageLoaded(webView(offer))
        offer = offer.recreate()
        ShadowLooper.idleMainLooper()
        screen("offer recreated", offer.get())
        assertTrue(webView(offer).url!!.endsWith("/offer/thanks"))
        offer.get().onBackPressed()
        awaitMain { offer.get().isFinishing }
        println("back on the paid offer: finishing ${offer.get().isFinishing}")

        // Another offer, left with the dialog's Exit.
        println("loaded ${rewarded.name}: ${rewarded.load()}")
        offer = rewarded.show(printing())
        offer.get().onBackPressed()
        ShadowLooper.idleMainLooper()
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(BUTTON_NEGATIVE).performClick()
        awaitMain { offer.get().isFinishing }
        println("exit: offer finishing ${offer.get().isFinishing}")

        // An interstitial shows two web-traffic pages, each with the header's countdown; the footer's
        // back and forward follow the page's history, and its link opens the in-app browser.
        val interstitial = sdk.getPlacement("Interstitial")
        println("loaded ${interstitial.name}: ${interstitial.load()}")
        val traffic = interstitial.show(printing())
        val page = webView(traffic)
        pageLoaded(page)
        screen("web traffic", traffic.get())
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        screen("2 s later", traffic.get())
        page.loadUrl(page.url!!.replace("n=1", "n=5"))
        pageLoaded(page)
        screen("a link in the page", traffic.get())
        tap(traffic.get(), "Back")
        pageLoaded(page, newEntry = false)
        screen("footer back", traffic.get())
        tap(traffic.get(), "Forward")
        pageLoaded(page, newEntry = false)
        screen("footer forward", traffic.get())

        tap(traffic.get(), "http://", startsWith = true)
        val browser = Robolectric.buildActivity(HyprMXBrowserActivity::class.java, started(HyprMXBrowserActivity::class.java)).setup()
        println("in-app browser at ${browser.get().webView!!.a.url}: ${texts(browser.get().window.decorView)}")
        tap(browser.get(), "Close")
        println("browser closed: finishing ${browser.get().isFinishing}")

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        screen("countdown over", traffic.get())
        tap(traffic.get(), "Next")
        pageLoaded(page)
        screen("next page", traffic.get())
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        tap(traffic.get(), "Finish")
        println("finished: web traffic finishing ${traffic.get().isFinishing}")

        // The script expires a loaded ad with a native timer when its lifetime ends.
        println("loaded ${interstitial.name}: ${interstitial.load()}")
        interstitial.setPlacementExpiryListener { println("expired ${it.name}, available: ${it.isAdAvailable()}") }
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS)
        ShadowLooper.idleMainLooper()

        val unknown = sdk.getPlacement("No such placement")
        println("unknown placement: type ${unknown.type}, loaded: ${unknown.load()}")
        unknown.showAd(printing())
    }

    private fun printing() = object : HyprMXShowListener {
        override fun onAdStarted(placement: Placement) = println("started ${placement.name}")
        override fun onAdDisplayError(placement: Placement, hyprMXError: HyprMXErrors) = println("display error $hyprMXError")
        override fun onAdClosed(placement: Placement, finished: Boolean) = println("closed ${placement.name}")
        override fun onAdImpression(placement: Placement) = println("impression ${placement.name}")
    }

    private fun screen(name: String, activity: HyprMXAdActivity) =
        println("== $name screen, page ${activity.controller.webView.a.url}: ${texts(activity.window.decorView)}")

    /** Taps the visible button or text that reads text (or starts with it). */
    private fun tap(activity: Activity, text: String, startsWith: Boolean = false) {
        println("tap $text")
        find(activity.window.decorView, text, startsWith)!!.performClick()
        ShadowLooper.idleMainLooper()
    }
}
