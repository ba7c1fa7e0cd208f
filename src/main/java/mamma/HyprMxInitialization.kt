package mamma

import android.content.Context
import com.hyprmx.android.sdk.core.HyprMXIf
import com.hyprmx.android.sdk.core.InitResult

public fun HyprMXIf.initialize(
    context: Context,
    distributorId: String,
    listener: (result: InitResult) -> Unit
) {
    // Wraps the lambda in an anonymous HyprMXInitializationListener, which passes the InitResult
    // on to it unchanged.
    this.initialize(
        context,
        distributorId,
        object : HyprMXIf.HyprMXInitializationListener {
            override fun onInitialized(result: InitResult) {
                listener.invoke(result)
            }
        }
    )
}

/**
 * Same as [initialize], taking the same callback.
 */
public fun HyprMXIf.initializeCompat(
    context: Context,
    distributorId: String,
    listener: (result: InitResult) -> Unit
) {
    initialize(context, distributorId, listener)
}
