/*
 * Runs JavaScript strings in one Quack context made at construction, wrapping each script in a
 * JavaScript try/catch that turns a thrown error into a string tagged "HyprEvalError". Both
 * evaluation methods look for that tag, rethrow it as a Kotlin exception, log it and report an
 * ErrorMessage to every registered listener rather than letting it escape. If context creation
 * failed, the context is null and every call does nothing, with evaluateForResponse returning
 * null.
 */
package galtalio

import com.hyprmx.android.sdk.utility.HyprMXLog
import com.koushikdutta.quack.QuackContext

import beldevan.ErrorMessage

import mamma.ScriptBridge

class QuackJsEngine : JsEngine {

    /**
     * Only an Error from creation is caught, not an Exception; the engine then keeps a null
     * context.
     */
    private val context = try {
        QuackContext.create()
    } catch (error: Error) {
        HyprMXLog.e("Error creating context: $error")
        null
    }
    override val listeners = ArrayList<ErrorListener>()
    override val bridge = ScriptBridge(this)

    override fun evaluate(script: String) {
        try {
            // This local shadows the parameter only inside try, so the catch block logs the
            // caller's unwrapped script.
            val script =
                """
          var response = undefined;
          try {
            $script
          } catch (error) {
            response = "HyprEvalError " + error;
          }
          response;
        """.trimIndent()
            // The wrapper's last expression is `response`, which stays undefined unless the script
            // threw.
            val result = context?.evaluate(script)
            // Any result whose text contains the tag counts as a failure, whatever produced it.
            if (result?.toString()?.contains("HyprEvalError") == true) {
                throw Exception(result.toString())
            }
        } catch (e: Exception) {
            HyprMXLog.e("Evaluate $script failed with exception $e", e)
            for (listener in listeners) {
                listener.report(
                    ErrorMessage(
                        e.localizedMessage ?: e.stackTrace.toString()
                    )
                )
            }
        }
    }

    override fun evaluateForResponse(script: String): Any? {
        var result: Any? = null
        try {
            // The script is placed after `response =`, so it must be a single expression; "1 + 2"
            // yields 3.
            val script =
                """
          var response = undefined;
          try {
            response = $script
          } catch (error) {
            response = "HyprEvalError " + error;
          }
          response;
        """.trimIndent()
            val response = context?.evaluate(script)
            if (response?.toString()?.contains("HyprEvalError") == true) {
                throw Exception(response.toString())
            }
            // Only set on success, so any failure returns null.
            result = response
        } catch (e: Exception) {
            HyprMXLog.e("evaluateScriptForResponse $script failed with exception $e", e)
            for (listener in listeners) {
                listener.report(
                    ErrorMessage(
                        e.localizedMessage ?: e.stackTrace.toString()
                    )
                )
            }
        }
        return result
    }

    override fun close() {
        context?.close()
    }

    override fun setGlobalProperty(name: String, obj: Any) {
        context?.globalObject?.set(name, obj)
    }

}
