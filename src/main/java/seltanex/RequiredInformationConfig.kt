/*
 * Groups an image cache, UI components, an untyped required-information list and a coroutine scope
 * with an activity-result listener.
 */
package seltanex

import halves.ImageCacheManager

import sheepherding.UiComponents

import checkers.ActivityResultListener
import checkers.DefaultActivityResultListener as ActivityResultDispatcher

import kotlinx.coroutines.CoroutineScope

class RequiredInformationConfig(
    activityResultListener: ActivityResultDispatcher,
    val imageCacheManager: ImageCacheManager,
    val uiComponents: UiComponents,
    val requiredInformation: List<*>,
    val scope: CoroutineScope
) {
    /**
     * Stored as the ActivityResultListener type, so callers see only that interface, not the
     * DefaultActivityResultListener passed in.
     */
    val activityResultListener: ActivityResultListener = activityResultListener
}
