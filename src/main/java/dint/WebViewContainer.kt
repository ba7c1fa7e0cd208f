package dint

import com.hyprmx.android.sdk.webview.d

/** The commands a WebViewController runs on its web view's container, d. */
interface WebViewContainer {
    fun navigateBack()
    fun navigateForward()
    fun setUrl(url: String)
    fun addJavascriptInterface()
    fun removeJavascriptInterface()
    fun resumeJSExecution()
    fun pauseJSExecution()
    fun runScript(script: String)
    fun postUrl(url: String, postParams: String)
    fun setAdHtml(data: String)
    fun setCatalogFramePost(data: String)
}

/** The web view's events that the script receives: WebViewEventBridge publishes them. */
typealias SharedInterface = WebViewClientCallbacks

/** The commands the script sends a web view. */
typealias WebViewJsInterface = WebViewBridge

/** A web view's controller as its WebViewClientAdapter sees it. */
typealias ClientController = WebViewController

typealias ControllerWebViewClient = WebViewClientAdapter

typealias ConfigurationUpdate = WebViewConfiguration

/** Loads url in the container's web view; a "javascript:" URL runs its script in the page. */
fun loadUrl(webView: d, url: String) = webView.b(url, null)
