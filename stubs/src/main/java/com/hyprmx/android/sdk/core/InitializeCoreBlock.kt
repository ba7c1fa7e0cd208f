// Stand-in for a compiled lambda of the HyprMX SDK (the SDK is not served by any registry):
// HyprMXController.initializeInternal's core start, handed on to mamma.HyprMXCore.start. The last
// argument is the compiled lambda's completion and is not used.
package com.hyprmx.android.sdk.core

import android.content.Context
import com.hyprmx.android.sdk.consent.ConsentStatus
import kotlinx.coroutines.CoroutineScope
import mamma.HyprMXController
import mamma.HyprMXCore

internal class InitializeCoreBlock(
    private val controller: HyprMXController,
    private val context: Context,
    private val distributorId: String,
    private val consentStatus: ConsentStatus,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> InitResult? {
    override suspend fun invoke(scope: CoroutineScope): InitResult? =
        HyprMXCore.start(controller, context, distributorId, consentStatus)
}
