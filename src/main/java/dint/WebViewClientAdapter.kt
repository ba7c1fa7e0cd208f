/*
 * Relays a WebView's client callbacks to a ClientController. Page starts and finishes, load
 * errors, render-process loss and request interception are passed on as strings and flags. Each
 * page start or finish also sends a snapshot of the back/forward history. Navigation is decided by
 * the command that client.filterNavigation returns, and that command sets whether the WebView
 * loads the URL itself.
 */
package dint

import android.graphics.Bitmap
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.hyprmx.android.sdk.utility.HyprMXLog
import com.hyprmx.android.sdk.webview.d

import halves.Cancel
import halves.Ignore
import halves.OpenExternal
import halves.Proceed

import java.net.MalformedURLException
import java.net.URL

class WebViewClientAdapter(val client: ClientController) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        client.onPageFinished(url)
        updateHistory(view)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        client.onPageStarted(url)
        updateHistory(view)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // This overload reports the WebView's current URL, not the request's URL, with the
        // description and error code turned into strings.
        client.onReceivedError(error.description.toString(), error.errorCode.toString(), view.url.toString())
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        // The older callback gives the failing URL directly, and the numeric error code is sent as
        // its decimal text.
        client.onReceivedError(description, errorCode.toString(), failingUrl)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val navCommand = client.filterNavigation(request.isForMainFrame, request.url.toString())
        // Only Proceed lets the WebView load the URL itself
        return when (navCommand) {
            is OpenExternal -> {
                // If the controller has no webView, nothing is opened, but returning true still
                // stops the WebView from loading the URL.
                client.webView?.let { (it as d).b(navCommand.url, null) }
                true
            }
            // Cancel and Ignore are handled the same way here: the WebView is kept from loading
            // the URL.
            Cancel, Ignore -> true
            Proceed -> false
        }
    }

    /**
     * Sends the full list of entry URLs in list order with the current index. For example, with
     * three entries and the current one at index 1, the view can go back and forward and
     * currentIndex is 1.
     */
    private fun updateHistory(view: WebView) {
        val backForwardList = view.copyBackForwardList()
        val history = arrayListOf<String>()
        for ( i in 0 until backForwardList.size) {
            val item = backForwardList.getItemAtIndex(i)
            history.add(item.url)
        }

        // If java.net.URL can't parse the page URL, for example one with no protocol or with a
        // protocol it has no handler for, the whole URL is sent as the host.
        val host = try {
            URL(view.url).host
        } catch (exception: MalformedURLException) {
            view.url
        }

        client.onHistoryChanged(view.canGoBack(),
                view.canGoForward(),
                backForwardList.currentIndex,
                backForwardList.currentItem?.url,
                host,
                view.title,
                history)
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        HyprMXLog.d("onRenderProcessGone for ${view?.hashCode()}")
        client.onRenderProcessGone()
        // Returning true tells the platform the loss of the renderer was handled, so the app
        // process is not killed.
        return true
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        // Whatever the client returns is handed back to the WebView. A null result lets the
        // WebView load the request itself.
        return client.shouldInterceptRequest(
                request.url.toString(),
                request.url.scheme,
                request.isForMainFrame)
    }

}
