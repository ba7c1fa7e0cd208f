/*
 * Carries the dependencies the page needs and is itself a CoroutineScope, delegating to the given
 * scope.
 */
package ess

import checkers.ActivityResultListener

import halves.ImageCacheManager

import sheepherding.UiComponents

import kotlinx.coroutines.CoroutineScope

/**
 * Because it delegates to scope, any launch on this object runs in that scope's context and stops
 * when it is cancelled.
 */
class SeltaNexScope(
    val activityResultListener: ActivityResultListener,
    val imageCacheManager: ImageCacheManager,
    val uiComponents: UiComponents,
    val requiredInformation: List<*>,
    val scope: CoroutineScope
) : CoroutineScope by scope
