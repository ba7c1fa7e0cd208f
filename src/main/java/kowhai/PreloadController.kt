/*
 * Keeps WebViews prepared ahead of time in a map keyed by view model id.
 */
package kowhai

import android.content.Context
import galtalio.JsEngine
import halves.ImageCacheManager
import kotlinx.coroutines.CoroutineScope

/** Prepares ads ahead of their show. */
interface PreloadController

/** The WebViews prepared ahead, by view model id. */
interface WebViewPreloadController {
    val preloadedWebViews: Map<String, Any?>

    fun removeInstance(viewModelIdentifier: String)
}

/**
 * The four constructor arguments are not used; the class holds only the map.
 */
internal class DefaultPreloadController(
    @Suppress("UNUSED_PARAMETER") jsEngine: JsEngine,
    @Suppress("UNUSED_PARAMETER") imageCacheManager: ImageCacheManager,
    @Suppress("UNUSED_PARAMETER") context: Context,
    @Suppress("UNUSED_PARAMETER") scope: CoroutineScope,
) : PreloadController, WebViewPreloadController {
    /**
     * The map is exposed as a read-only Map but is mutable here. It starts empty.
     */
    override val preloadedWebViews = mutableMapOf<String, Any?>()

    override fun removeInstance(viewModelIdentifier: String) {
        // Removing an id that is not in the map leaves the map unchanged.
        preloadedWebViews.remove(viewModelIdentifier)
    }
}
