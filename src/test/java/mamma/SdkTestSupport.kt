package mamma

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.hyprmx.android.sdk.activity.HyprMXAdActivity
import com.hyprmx.android.sdk.core.HyprMXErrors
import com.hyprmx.android.sdk.placement.HyprMXShowListener
import com.hyprmx.android.sdk.placement.Placement
import backend.LocalBackend
import com.hyprmx.android.sdk.core.InitResult
import com.hyprmx.android.sdk.utility.HyprMXProperties
import dint.SystemWebViewAvailability
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView

/** Runs the main looper until the condition holds; the SDK's network work runs on other threads. */
fun awaitMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(5)
    }
}

/** The SDK's controller on a phone with a system WebView, against the local script server. */
internal fun newSdk(): HyprMXController {
    HyprMXProperties.baseUrl = LocalBackend.start(0)
    ShadowWebView.setCurrentWebViewPackage(PackageInfo())
    return HyprMXController(HyprMXCoreFactory(), SupervisorJob(), SystemWebViewAvailability(), HyprMXMediation())
}

internal fun HyprMXController.initializeAndWait(distributorId: String = "test-distributor"): InitResult {
    var result: InitResult? = null
    initialize(RuntimeEnvironment.getApplication(), distributorId) { result = it }
    awaitMain { result != null }
    return result!!
}

/** The value of an expression in the running core's script. */
internal fun HyprMXController.script(expression: String) = core!!.components.jsEngine().evaluateForResponse(expression)

/** Loads the placement's ad, waits for it, and tells whether an ad is available. */
internal fun Placement.load(): Boolean {
    var loaded: Boolean? = null
    loadAd { loaded = it }
    awaitMain { loaded != null }
    return loaded!!
}

/** Loads the placement's ad and waits for it. */
internal fun Placement.loaded(): Placement = apply { load() }

/** Shows the placement's loaded ad and opens the ad screen that the show starts. */
internal fun Placement.show(listener: HyprMXShowListener = object : HyprMXShowListener {
    override fun onAdStarted(placement: Placement) {}
    override fun onAdDisplayError(placement: Placement, hyprMXError: HyprMXErrors) {}
    override fun onAdClosed(placement: Placement, finished: Boolean) {}
    override fun onAdImpression(placement: Placement) {}
}): ActivityController<HyprMXAdActivity> {
    showAd(listener)
    return Robolectric.buildActivity(HyprMXAdActivity::class.java, started(HyprMXAdActivity::class.java)).setup()
}

/** The web view of the ad screen's page. */
internal fun webView(screen: ActivityController<HyprMXAdActivity>) = screen.get().controller.webView.a

/** The next activity the SDK starts, which must be of the given type. */
internal fun started(type: Class<*>): Intent {
    var intent: Intent? = null
    awaitMain {
        intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        intent != null
    }
    assertEquals(type.name, intent!!.component!!.className)
    return intent!!
}

/** What the phone's WebView does when its page has loaded: a history entry (unless it went back or forward) and the page callbacks. */
internal fun pageLoaded(webView: WebView, newEntry: Boolean = true) {
    if (newEntry) shadowOf(webView).pushEntryToHistory(webView.url)
    shadowOf(webView).webViewClient.onPageStarted(webView, webView.url, null)
    shadowOf(webView).webViewClient.onPageFinished(webView, webView.url)
    ShadowLooper.idleMainLooper()
}

/** The texts shown in the view and its children; a disabled control's text ends in "(off)". */
internal fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is TextView -> listOf(view.text.toString() + if (view.isEnabled) "" else " (off)").filter { it.isNotBlank() }
    else -> emptyList()
}

/** The shown view whose text is text (or starts with it). */
internal fun find(view: View, text: String, startsWith: Boolean = false): View? = when {
    view.visibility != View.VISIBLE -> null
    view is TextView && (if (startsWith) view.text.startsWith(text) else view.text == text) -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text, startsWith) }
    else -> null
}
