package solvatro

import com.hyprmx.android.sdk.utility.t

import galtalio.JsEngine

import org.json.JSONObject

class ClientErrorController(
    val jsEngine: JsEngine,
) {
    fun dispatchError(hyprMXErrorType: t, errorMessage: String, severity: Int) {
        // The type is the enum constant name, and severity is inserted as a bare number.
        // The message is quoted as a JS string literal so that it cannot break out of the script.
        jsEngine.evaluate("dispatchCEC({ message:${JSONObject.quote(errorMessage)}, type:'${hyprMXErrorType.name}', severity:$severity })")
    }
}
