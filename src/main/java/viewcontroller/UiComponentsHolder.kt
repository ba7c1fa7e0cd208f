/*
 * Bundles an activity result listener, UI components and a coroutine scope, and acts as that scope
 * through delegation.
 */
package viewcontroller

import checkers.ActivityResultListener
import kotlinx.coroutines.CoroutineScope
import sheepherding.UiComponents

class UiComponentsHolder(
    val activityResultListener: ActivityResultListener,
    val uiComponents: UiComponents,
    val scope: CoroutineScope
) : CoroutineScope by scope
