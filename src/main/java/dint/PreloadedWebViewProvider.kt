/*
 * Supplies a web view for a view model, taking a preloaded instance stored under the same
 * identifier if one exists, otherwise building a new one for the placement.
 */
package dint

import android.content.Context

import com.hyprmx.android.sdk.utility.HyprMXLog
import com.hyprmx.android.sdk.webview.d

class PreloadedWebViewProvider(val appContext: Context, val preloadController: kowhai.PreloadController) {

    fun getPreloadedWebView(viewModelIdentifier: String, placementName: String?): d {
        var webView: d? = null

        // The preload controller must be a WebViewPreloadController for this cast to succeed.
        with(preloadController as kowhai.WebViewPreloadController) {
            HyprMXLog.d("getPreloadedWebView for $viewModelIdentifier")
            if (preloadedWebViews.containsKey(viewModelIdentifier)) {
                HyprMXLog.d("Preloaded WebView found for $viewModelIdentifier")
                // The preloaded instance is removed from the pool, so each one is handed out at
                // most once.
                webView = preloadedWebViews[viewModelIdentifier] as d?
                removeInstance(viewModelIdentifier)
            }
        }

        return webView ?: d(appContext, placementName)
    }
}
