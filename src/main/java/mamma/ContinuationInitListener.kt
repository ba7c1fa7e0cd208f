/*
 * Adapts the SDK initialization callback to a coroutine continuation, resuming the suspended
 * caller with the reported InitResult.
 */
package mamma

import com.hyprmx.android.sdk.core.HyprMXIf
import com.hyprmx.android.sdk.core.InitResult

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ContinuationInitListener(val continuation: Continuation<InitResult>) : HyprMXIf.HyprMXInitializationListener {

  override fun onInitialized(result: InitResult) {
    continuation.resume(result)
  }
}
