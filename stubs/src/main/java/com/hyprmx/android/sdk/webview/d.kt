// Stand-in for the HyprMX SDK's web view container (the SDK is not served by any registry): holds
// an ad's WebView (a, made by dint.WebViewFactory), binds it to the script's view model through a
// dint.WebViewController (b), applies the view model's configuration (f, by e()), shows the page's
// alert and confirm dialogs over its activity, and runs the controller's commands on the WebView.
package com.hyprmx.android.sdk.webview

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.FrameLayout
import checkers.DefaultEventPublisher
import com.hyprmx.android.sdk.utility.HyprMXProperties
import dint.ControllerChromeClient
import dint.WebViewClientAdapter
import dint.WebViewConfiguration
import dint.WebViewContainer
import dint.WebViewController
import dint.WebViewEventBridge
import dint.WebViewFactory
import dint.WebViewHost
import halves.ScriptUrlFilter
import lifecycleevents.DefaultLifecycleEventAdapter
import mamma.SdkRuntime
import org.json.JSONObject

class d(context: Context, @Suppress("UNUSED_PARAMETER") placementName: String? = null) : FrameLayout(context), WebViewContainer, WebViewHost {
    var a: WebView = WebViewFactory.create(context)
    var b: WebViewController? = null
    var f = WebViewConfiguration(true, false, false, false, true, true, true, true, false, false, false, "FFFFFFFF", null, true)
    private var activity: Activity? = null

    /** What the page calls: window.HYPRWebView.postMessage(name, body) reaches the script. */
    private val pageInterface = object {
        @JavascriptInterface
        fun postMessage(name: String, body: String?) {
            b?.invokeMethod(name, body)
        }
    }

    init {
        a(a)
        e()
    }

    /** Binds the web view to the script's view model viewModelIdentifier; without a running SDK it stays unbound. */
    fun a(viewModelIdentifier: String, @Suppress("UNUSED_PARAMETER") placementName: String?) {
        val component = SdkRuntime.component ?: return
        val publisher = DefaultEventPublisher(component.jsEngine, "webview", viewModelIdentifier)
        val controller = WebViewController(
            this, viewModelIdentifier, component.jsEngine, component.scope, publisher, ScriptUrlFilter(publisher),
            DefaultLifecycleEventAdapter(publisher, component.scope), WebViewEventBridge(publisher),
        )
        b = controller
        a.webViewClient = WebViewClientAdapter(controller)
        a.webChromeClient = ControllerChromeClient(controller, 0)
        a.setDownloadListener(controller)
    }

    /** Puts webView in the container in place of the one before. */
    fun a(webView: WebView) {
        removeAllViews()
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Ends the web view: it loads nothing more. */
    fun a() {
        b = null
        a.destroy()
    }

    /** Shows the page's alert, or its confirm with a cancel button, and answers result with the user's choice. */
    fun a(showCancel: Boolean, message: String, result: JsResult) {
        AlertDialog.Builder(activity ?: context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> result.confirm() }
            .apply { if (showCancel) setNegativeButton(android.R.string.cancel) { _, _ -> result.cancel() } }
            .setOnCancelListener { result.cancel() }
            .show()
    }

    fun b(url: String, headers: Map<String, String>?) = a.loadUrl(url, headers ?: emptyMap())

    /** Applies the configuration f to the web view. */
    fun e() {
        with(a.settings) {
            javaScriptEnabled = f.javaScriptEnabled
            domStorageEnabled = f.domStorageEnabled
            loadWithOverviewMode = f.overviewModeLoaded
            useWideViewPort = f.useWideViewPort
            displayZoomControls = f.displayZoomControls
            builtInZoomControls = f.builtInZoomControls
            setSupportZoom(f.allowsPinchGesture)
            setSupportMultipleWindows(f.supportsMultipleWindows)
            mediaPlaybackRequiresUserGesture = f.playbackRequiresUserAction
            f.customUserAgent?.takeIf { it.isNotEmpty() }?.let { userAgentString = it }
        }
        a.isVerticalScrollBarEnabled = f.isScrollable
        a.isHorizontalScrollBarEnabled = f.isScrollable
        a.overScrollMode = if (f.isScrollBounceEnabled) View.OVER_SCROLL_ALWAYS else View.OVER_SCROLL_NEVER
        a.isLongClickable = f.allowsLinkPreview
        runCatching { Color.parseColor("#" + f.backgroundColor) }.onSuccess { a.setBackgroundColor(it) }
    }

    fun setContainingActivity(activity: Activity) {
        this.activity = activity
    }

    override fun navigateBack() = a.goBack()
    override fun navigateForward() = a.goForward()
    override fun setUrl(url: String) = b(url, null)
    override fun addJavascriptInterface() = a.addJavascriptInterface(pageInterface, "HYPRWebView")
    override fun removeJavascriptInterface() = a.removeJavascriptInterface("HYPRWebView")
    override fun resumeJSExecution() = a.resumeTimers()
    override fun pauseJSExecution() = a.pauseTimers()
    override fun runScript(script: String) = a.evaluateJavascript(script, null)
    override fun postUrl(url: String, postParams: String) = a.postUrl(url, postParams.toByteArray())
    override fun setAdHtml(data: String) = a.loadDataWithBaseURL(HyprMXProperties.baseUrl, data, "text/html", "UTF-8", null)

    /** data holds the frame's "url" and its "postParams". */
    override fun setCatalogFramePost(data: String) = JSONObject(data).let { postUrl(it.getString("url"), it.optString("postParams")) }
}
