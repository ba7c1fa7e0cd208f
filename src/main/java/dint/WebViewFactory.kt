/*
 * Makes a new WebView for each call. It sets a fixed view id, mixed-content compatibility mode and
 * acceptance of third-party cookies for that view only.
 */
package dint

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

import highlander.R.id as ResourceIds

object WebViewFactory {

    @JvmStatic
    fun create(context: Context): WebView {
        val webView = WebView(context)
        webView.id = ResourceIds.hyprmx_webview
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        return webView
    }
}
