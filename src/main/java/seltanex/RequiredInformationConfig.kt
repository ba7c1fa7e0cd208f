package seltanex

import common.ImageCacheManager

import components.UiComponents

import events.ActivityResultDispatcher
import events.ActivityResultListener

import kotlinx.coroutines.CoroutineScope

class RequiredInformationConfig(
    activityResultListener: ActivityResultDispatcher,
    val imageCacheManager: ImageCacheManager,
    val uiComponents: UiComponents,
    val requiredInformation: List<*>,
    val scope: CoroutineScope
) {
    /**
     * Callers see the dispatcher only through the ActivityResultListener type.
     */
    val activityResultListener: ActivityResultListener = activityResultListener
}
