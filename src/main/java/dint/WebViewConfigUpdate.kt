/*
 * Gathers the WebView's scrolling, zoom, scripting, storage, layout and playback flags with its
 * background color and user agent into one immutable value. Here customUserAgent can't be null.
 */
package dint

data class WebViewConfigUpdate(
        val scrollable: Boolean,
        val bounceEnable: Boolean,
        val allowPinchGesture: Boolean,
        val linkPreview: Boolean,
        val javascriptEnabled: Boolean,
        val domStorageEnabled: Boolean,
        val loadWithOverviewMode: Boolean,
        val useWideViewPort: Boolean,
        val displayZoomControls: Boolean,
        val builtInZoomControls: Boolean,
        val supportMultiWindow: Boolean,
        val backgroundColor: String,
        val customUserAgent: String,
        val playbackRequiresUserAction: Boolean
)
