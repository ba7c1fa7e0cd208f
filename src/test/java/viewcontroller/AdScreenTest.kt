/*
 * Drives the HyprMX ad screens through the mamma helpers. Each test has an initialized SDK, loads
 * a placement, shows it as an activity controller, and then inspects the WebView, the header texts
 * and the buttons. sdk.script runs JavaScript in the SDK core to read or change hyprAds,
 * hyprScreens and hyprState. The last test checks DetachableDateSetListener on its own, without
 * the SDK.
 */
package viewcontroller

import android.app.Activity
import android.app.AlertDialog.BUTTON_NEGATIVE
import android.app.AlertDialog.BUTTON_POSITIVE
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.widget.Button
import com.hyprmx.android.sdk.activity.HyprMXAdActivity
import com.hyprmx.android.sdk.overlay.HyprMXBrowserActivity
import java.util.concurrent.TimeUnit
import mamma.awaitMain
import mamma.find
import mamma.initializeAndWait
import mamma.loaded
import mamma.newSdk
import mamma.pageLoaded
import mamma.script
import mamma.show
import mamma.started
import mamma.texts
import mamma.webView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AdScreenTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own SDK, initialized before
     * it runs.
     */
    private val sdk = newSdk().apply { initializeAndWait() }

    /**
     * The first three texts on the screen. Index 0 is the header, such as "Sponsored 2/2", and
     * index 1 is the countdown, such as "Next in :05".
     */
    private fun header(screen: ActivityController<HyprMXAdActivity>) = texts(screen.get().window.decorView).take(3)

    private fun button(activity: Activity, text: String) = find(activity.window.decorView, text) as Button

    @Test
    fun offerBackAsksWithTheCancelDialogAndExitCloses() {
        val offer = sdk.getPlacement("Rewarded").loaded().show()
        assertTrue(webView(offer).url!!.endsWith("/sdk/offer"))
        offer.get().onBackPressed()
        ShadowLooper.idleMainLooper()
        // The first back press opens the cancel dialog. Its positive button, "Continue", closes
        // the dialog and leaves the offer running.
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Continue", dialog.getButton(BUTTON_POSITIVE).text)
        dialog.getButton(BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing || offer.get().isFinishing)

        offer.get().onBackPressed()
        ShadowLooper.idleMainLooper()
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The negative button exits the offer. After that, the script core holds no ad models.
        dialog.getButton(BUTTON_NEGATIVE).performClick()
        awaitMain { offer.get().isFinishing }
        assertEquals(0, (sdk.script("Object.keys(hyprAds.models).length") as Number).toInt())
        // Released when stopped and destroyed.
        offer.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
        // Destroying the activity must also destroy its WebView.
        assertTrue(shadowOf(webView(offer)).wasDestroyCalled())
    }

    @Test
    fun recreatedOfferShowsTheThankYouPageOnlyOncePaid() {
        val placement = sdk.getPlacement("Rewarded")
        var paid = placement.loaded().show()
        // Loading the "/complete" page marks the offer as paid. After a recreate, the thanks page
        // is shown and the screen stays open.
        webView(paid).loadUrl(webView(paid).url + "/complete")
        pageLoaded(webView(paid))
        paid = paid.recreate()
        assertTrue(webView(paid).url!!.endsWith("/sdk/offer/thanks"))
        assertFalse(paid.get().isFinishing)

        // An offer recreated without being completed finishes instead.
        val unpaid = placement.loaded().show().recreate()
        assertTrue(unpaid.get().isFinishing)
    }

    @Test
    fun webTrafficCountsDownAndItsFooterFollowsTheHistory() {
        // Replaces the script's size handler so the size it receives is kept in hyprState where
        // the test can read it.
        sdk.script("hyprScreens.web_traffic.onSizeChanged = function (m, a) { hyprState.size = [a.width, a.height]; }")
        val traffic = sdk.getPlacement("Interstitial").loaded().show()
        val controller = traffic.get().controller
        val page = webView(traffic)
        pageLoaded(page)
        // Converts px to dp by dividing by the density and truncating. For example, 720 px at
        // density 2.0 gives 360.
        val dp = { px: Int -> (px / traffic.get().resources.displayMetrics.density).toInt() }
        assertEquals("${dp(controller.layout.width)},${dp(controller.layout.height)}", sdk.script("hyprState.size.join()"))

        val countDown = mutableListOf<String>()
        // Six samples taken one second apart read "Next in :05" down to "Next in :01", then just
        // "Next" once the countdown reaches zero.
        repeat(6) {
            countDown += header(traffic)[1]
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        assertEquals(listOf(":05", ":04", ":03", ":02", ":01", "Next").map { if (it == "Next") it else "Next in $it" }, countDown)

        val first = page.url
        // Appending "&link" loads a new history entry, which enables Back.
        page.loadUrl("$first&link")
        pageLoaded(page)
        assertTrue(button(traffic.get(), "Back").isEnabled)
        button(traffic.get(), "Back").performClick()
        // Going back reuses an existing entry, so the page load is awaited without a new entry.
        pageLoaded(page, newEntry = false)
        assertEquals(first, page.url)
        assertTrue(button(traffic.get(), "Forward").isEnabled)
        // Pressing the activity's back button steps the WebView back once instead of closing the
        // screen.
        traffic.get().onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals(1, shadowOf(page).goBackInvocations)

        // The footer's link opens the in-app browser, which the script releases when it is closed.
        find(traffic.get().window.decorView, texts(traffic.get().window.decorView).last())!!.performClick()
        val browser = Robolectric.buildActivity(HyprMXBrowserActivity::class.java, started(HyprMXBrowserActivity::class.java)).setup()
        assertTrue(browser.get().webView!!.a.url!!.endsWith("page?n=3"))
        button(browser.get(), "Close").performClick()
        assertTrue(browser.get().isFinishing)
        // Closing the browser finishes it and clears its view model.
        assertNull(browser.get().browserViewModel)

        button(traffic.get(), "Next").performClick()
        ShadowLooper.idleMainLooper()
        // Next moves on to the second of the two ads.
        assertEquals("Sponsored 2/2", header(traffic)[0])
        // startCountDown takes seconds as a string. 3725 seconds is 1 hour, 2 minutes and 5
        // seconds, shown as "1:02:05", and 125 seconds shows as "2:05", without an hour field.
        sdk.script("fullscreen_${controller.viewModelIdentifier}.startCountDown('3725')")
        ShadowLooper.idleMainLooper()
        assertEquals("Next in 1:02:05", header(traffic)[1])
        sdk.script("fullscreen_${controller.viewModelIdentifier}.startCountDown('125')")
        ShadowLooper.idleMainLooper()
        assertEquals("Next in 2:05", header(traffic)[1])
        // A new core closes the screens of the one it replaces.
        sdk.initializeAndWait()
        assertTrue(traffic.get().isFinishing)
    }

    @Test
    fun pageFileChooserTakesThePictureTheUserChose() {
        val offer = sdk.getPlacement("Rewarded").loaded().show()
        var chosen: Array<Uri>? = null
        // Calls the page's file chooser for one image directly. The callback stores the Uris it is
        // given.
        shadowOf(webView(offer)).webChromeClient.onShowFileChooser(webView(offer), ValueCallback { chosen = it }, object : FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent()
        })
        ShadowLooper.idleMainLooper()
        val request = shadowOf(offer.get()).nextStartedActivityForResult
        // The chooser is started for a result, and answering RESULT_OK with a content Uri sends
        // that Uri back to the page.
        assertEquals(Intent.ACTION_CHOOSER, request.intent.action)
        shadowOf(offer.get()).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://pictures/1")))
        // The Uris reach the callback through the main thread, so the test waits there.
        awaitMain { chosen != null }
        assertEquals("content://pictures/1", chosen!!.single().toString())
    }

    @Test
    fun dateSetListenerLetsGoWhenItsDialogCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val listener = DetachableDateSetListener { _, _, _, _ -> }
        val dialog = DatePickerDialog(activity, listener, 2024, 0, 1)
        dialog.show()
        ShadowLooper.idleMainLooper()
        // The listener is attached only after the dialog is shown, and dismissing the dialog must
        // clear its inner listener.
        listener.attachTo(dialog)
        dialog.dismiss()
        ShadowLooper.idleMainLooper()
        assertNull(listener.listener)
    }
}
