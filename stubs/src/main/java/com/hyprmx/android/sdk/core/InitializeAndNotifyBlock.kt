// Stand-in for a compiled lambda of the HyprMX SDK (the SDK is not served by any registry):
// HyprMXController.initialize's body, which initializes and then tells the listener. The last
// argument is the compiled lambda's completion and is not used.
package com.hyprmx.android.sdk.core

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import mamma.HyprMXController

internal class InitializeAndNotifyBlock(
    private val controller: HyprMXController,
    private val context: Context,
    private val distributorId: String,
    private val listener: HyprMXIf.HyprMXInitializationListener,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listener.onInitialized(controller.initializeInternal(context, distributorId))
    }
}
