package edd

import android.content.Context
import android.content.pm.PackageInfo
import android.webkit.WebView

object WebViewPackageUtil {
    /** The system WebView's package, or null when the device has none enabled. */
    @JvmStatic
    fun getCurrentWebViewPackage(@Suppress("UNUSED_PARAMETER") context: Context): PackageInfo? =
        WebView.getCurrentWebViewPackage()
}
