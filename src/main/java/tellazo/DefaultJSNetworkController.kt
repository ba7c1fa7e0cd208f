package tellazo

import com.hyprmx.android.sdk.annotation.RetainMethodSignature
import galtalio.JsEngine
import halves.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Registered with the engine as HYPRNativeNetwork: the script's requests are sent and their answers
 * handed back by evaluating callback(id, status, body); status is -1 when no answer came.
 */
class DefaultJSNetworkController(
    private val networkController: NetworkController,
    private val jsEngine: JsEngine,
    private val scope: CoroutineScope,
) : JSNetworkController {
    init {
        jsEngine.setGlobalProperty("HYPRNativeNetwork", this)
    }

    @RetainMethodSignature
    override fun request(id: String, url: String, method: String, body: String?, timeoutMs: Int, callback: String) {
        scope.launch {
            val (status, text) = networkController.request(url, NetworkRequestConfig(timeoutMs), method, body) {
                if (it is NetworkSuccess) it.code() to it.body else -1 to (it as Failure).message
            }
            jsEngine.evaluate("$callback(${JSONObject.quote(id)}, $status, ${JSONObject.quote(text)})")
        }
    }
}

/** Watches the device's connection for an ad screen. */
interface NetworkConnectionMonitor {
    /** Stops telling the listener of connection changes. */
    fun unregister(listener: network.NetworkConnectionListener)
}

/** No screen registers for connection changes yet, so there is nobody to drop. */
fun createNetworkConnectionMonitor(@Suppress("UNUSED_PARAMETER") context: android.content.Context): NetworkConnectionMonitor =
    object : NetworkConnectionMonitor {
        override fun unregister(listener: network.NetworkConnectionListener) {}
    }
