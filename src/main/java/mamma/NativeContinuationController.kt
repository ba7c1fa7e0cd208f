/*
 * Lets native code await asynchronous JavaScript calls: each call suspends, stores its
 * continuation under a random id and asks the script's global callAsync to run the named function
 * with that id. The script replies through the resume methods of this object, exposed as a global
 * property, which resume and drop the matching entry; error replies resume with null, not an
 * exception.
 */
package mamma

import com.hyprmx.android.sdk.annotation.RetainMethodSignature
import com.hyprmx.android.sdk.core.ContinuationCancellationHandler
import com.hyprmx.android.sdk.utility.HyprMXLog

import galtalio.JsEngine

import java.util.LinkedHashMap
import java.util.UUID

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

internal class NativeContinuationController(val jsEngine: JsEngine) {
  val continuations = LinkedHashMap<String, Continuation<Any?>>()

  init {
    jsEngine.setGlobalProperty("NativeContinuationController", this)
  }

  suspend fun callAsync(objectName: String?, functionName: String?, args: String?): Any? {
    return suspendCancellableCoroutine<Any?> { continuation ->
      val callbackId = UUID.randomUUID().toString()
      continuations[callbackId] = continuation

      // args is inserted unquoted, so it must already be valid JavaScript expression text, while
      // the other three values are placed inside double quotes.
      val code = """
        globalThis.callAsync(
          "$callbackId",
          "$objectName",
          "$functionName",
          $args
        )
      """.trimMargin()
      jsEngine.evaluate(code)
      continuation.invokeOnCancellation(ContinuationCancellationHandler(callbackId, this@NativeContinuationController))
    }
  }

  @RetainMethodSignature
  fun resume(callerId: String, value: Any?) {
    HyprMXLog.d("resume $callerId")
    continuations[callerId]?.resume(value)
    continuations.remove(callerId)
  }

  @RetainMethodSignature
  fun resumeWithError(callerId: String, value: Any?) {
    HyprMXLog.e("resumeWithError $callerId")
    continuations[callerId]?.resume(null)
    continuations.remove(callerId)
  }
}
