package mamma

import android.content.Context
import com.hyprmx.android.sdk.core.HyprMXIf
import com.hyprmx.android.sdk.core.InitResult
import galtalio.JsEngine
import kotlin.jvm.functions.Function1

/** What the SDK's parts without a reference to it read: the controller and the handshake's parameters. */
internal object SdkState {
    /** A script object literal: the parameters the script's handshake starts with. */
    var initParameter = "{}"
    var controller: HyprMXController? = null
}

/** The object graph of the core that runs now. */
internal object SdkRuntime {
    var component: ApplicationComponent? = null
}

/** Mediation and Unity versions that the integrating app sets; the script reads them as device data. */
internal class HyprMXMediation {
    var mediator: String? = null
    var mediatorSDKVersion: String? = null
    var adapterVersion: String? = null
    var unityVersion: String? = null
}

/** The function form of HyprMXIf.initialize. */
internal object HyprMXIfDefaults {
    fun initialize(sdk: HyprMXIf, context: Context, distributorId: String, function: Function1<InitResult, Unit>) =
        sdk.initialize(context, distributorId, FunctionInitListener(function))
}

/** Calls a script function that answers later, through the script's globalThis.callAsync. */
class ScriptBridge(jsEngine: JsEngine) {
    private val continuations = NativeContinuationController(jsEngine)

    /** Calls receiver.name(args..., answer) in the script, where args is a JSON array, and returns what it answers (null on an error). */
    suspend fun callFunction(name: String, receiver: String, args: String): Any? =
        continuations.callAsync(receiver, name, args)
}
