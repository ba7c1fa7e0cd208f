/*
 * Handles the first URL load of a newly opened window: it swaps in a plain WebViewClient, passes
 * the URL to the controller's urlFilter and reports the load as handled.
 */
package dint

import android.webkit.WebView
import android.webkit.WebViewClient

import com.hyprmx.android.sdk.utility.HyprMXLog

class NewWindowWebViewClient(val webView: WebView, val holder: ControllerChromeClient) :
    WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        webView.setWebViewClient(WebViewClient())
        with(holder.controller) {
            HyprMXLog.d("onCreateWindow " + url)
            urlFilter.filterUrl(url)
        }

        return true
    }
}
