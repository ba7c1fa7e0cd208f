// Stand-in for the HyprMX SDK's WebView container (the SDK is not served by any registry): the
// view an ad's WebView is to play in, made for a placement. Only its construction is called yet.
package com.hyprmx.android.sdk.webview

import android.content.Context
import android.widget.FrameLayout

class d(context: Context, @Suppress("UNUSED_PARAMETER") placementName: String? = null) : FrameLayout(context)
