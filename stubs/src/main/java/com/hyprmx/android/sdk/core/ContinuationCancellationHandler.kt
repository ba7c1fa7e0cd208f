// Stand-in for a compiled lambda of the HyprMX SDK (the SDK is not served by any registry): drops
// a cancelled script call's continuation, so a late answer resumes nothing.
package com.hyprmx.android.sdk.core

import mamma.NativeContinuationController

internal class ContinuationCancellationHandler(
    private val callbackId: String,
    private val controller: NativeContinuationController,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        controller.continuations.remove(callbackId)
    }
}
