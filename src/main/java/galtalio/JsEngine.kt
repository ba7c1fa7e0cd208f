package galtalio

import beldevan.ErrorReporter
import mamma.ScriptBridge

/**
 * Runs the ad SDK's script; native objects set as global properties are reachable from it by name.
 * QuackJsEngine is the engine.
 */
interface JsEngine : ResourceHolder {
    /** Told of each script error while they are in the list. */
    val listeners: MutableList<ErrorListener>

    /** Calls into the script that answer later. */
    val bridge: ScriptBridge

    fun evaluate(script: String)

    fun evaluateForResponse(script: String): Any?

    fun setGlobalProperty(name: String, obj: Any)
}

/** Listens to a JsEngine for script errors. */
interface ErrorListener : ErrorReporter

fun createJSEngine(): JsEngine = QuackJsEngine()
