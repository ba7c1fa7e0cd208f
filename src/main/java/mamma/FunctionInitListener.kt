/*
 * Forwards each initialization result reported through the SDK listener interface to a plain
 * Kotlin function.
 */
package mamma

import com.hyprmx.android.sdk.core.HyprMXIf
import com.hyprmx.android.sdk.core.InitResult

import kotlin.jvm.functions.Function1

class FunctionInitListener(val function: Function1<InitResult, Unit>) : HyprMXIf.HyprMXInitializationListener {

  override fun onInitialized(result: InitResult) {
    function.invoke(result)
  }
}
