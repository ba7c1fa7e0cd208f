/*
 * Publishes itself to the script engine as the global console, so script calls to debug, error,
 * log and warn go to HyprMXLog under the HyprMXCore tag at matching levels, and messages returns
 * the log's stored text.
 */
package halves

import com.hyprmx.android.sdk.annotation.RetainMethodSignature
import com.hyprmx.android.sdk.utility.HyprMXLog
import galtalio.JsEngine

class ConsoleBridge(jsEngine: JsEngine): ConsoleInterface {
    init {
        // Registration runs in the constructor, so scripts can use console as soon as the bridge
        // is built.
        jsEngine.setGlobalProperty("console", this)
    }

    @RetainMethodSignature
    override fun debug(message: String) {
        HyprMXLog.longDebugLog("HyprMXCore", message)
    }

    @RetainMethodSignature
    override fun error(message: String) {
        HyprMXLog.e("HyprMXCore", message)
    }

    @RetainMethodSignature
    override fun log(message: String) {
        HyprMXLog.i("HyprMXCore", message)
    }

    @RetainMethodSignature
    override fun messages(): String {
        return HyprMXLog.loggedMessages
    }

    @RetainMethodSignature
    override fun warn(message: String) {
        HyprMXLog.w("HyprMXCore", message)
    }
}
