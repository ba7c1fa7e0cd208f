/*
 * Holds the listener, UI components and coroutine scope, and exposes the listener only through the
 * ActivityResultListener interface.
 */
package ess

import checkers.ActivityResultListener
import checkers.DefaultActivityResultListener

import sheepherding.UiComponents

import kotlinx.coroutines.CoroutineScope

class SeltaNexDependencies(
    activityResultListener: DefaultActivityResultListener,
    val uiComponents: UiComponents,
    val scope: CoroutineScope
) {
    /**
     * Widening to the interface type keeps the default implementation's extra members out of
     * callers' reach.
     */
    val activityResultListener: ActivityResultListener = activityResultListener
}
