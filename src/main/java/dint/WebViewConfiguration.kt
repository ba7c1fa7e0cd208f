package dint

/**
 * Mirrors WebViewConfigUpdate field for field, under the names WebViewController uses. Only
 * customUserAgent may be null here.
 */
data class WebViewConfiguration(
        val isScrollable: Boolean,
        val isScrollBounceEnabled: Boolean,
        val allowsPinchGesture: Boolean,
        val allowsLinkPreview: Boolean,
        val javaScriptEnabled: Boolean,
        val domStorageEnabled: Boolean,
        val overviewModeLoaded: Boolean,
        val useWideViewPort: Boolean,
        val displayZoomControls: Boolean,
        val builtInZoomControls: Boolean,
        val supportsMultipleWindows: Boolean,
        val backgroundColor: String,
        val customUserAgent: String?,
        val playbackRequiresUserAction: Boolean
)
