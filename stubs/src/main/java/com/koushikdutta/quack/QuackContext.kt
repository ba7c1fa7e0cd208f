// Stand-in for the Quack JavaScript engine (not served by any registry): hands each script to
// Mozilla Rhino, run interpreted as on Android. Java objects set on the global object are reachable
// from scripts by name; there is no access to Java packages.
package com.koushikdutta.quack

import org.mozilla.javascript.Context
import org.mozilla.javascript.ContextFactory
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.Undefined
import org.mozilla.javascript.Wrapper
import org.mozilla.javascript.WrapFactory

class QuackContext private constructor() {
    private val factory = object : ContextFactory() {
        override fun makeContext(): Context = super.makeContext().apply {
            optimizationLevel = -1
            languageVersion = Context.VERSION_ES6
            wrapFactory = WrapFactory().apply { isJavaPrimitiveWrap = false }
        }
    }
    private val scope: ScriptableObject = factory.call { it.initSafeStandardObjects() } as ScriptableObject

    private var closed = false

    /** The script's global object. */
    val globalObject = QuackObject()

    init {
        scope.put("globalThis", scope, scope)
    }

    /** Runs the script and returns its value as a Java value: null, Boolean, Number, String or the object. */
    @Synchronized
    fun evaluate(script: String): Any? = factory.call { cx ->
        check(!closed) { "The context is closed" }
        when (val value = cx.evaluateString(scope, script, "script", 1, null)) {
            null, is Undefined -> null
            is Wrapper -> value.unwrap()
            is CharSequence -> value.toString()
            else -> value
        }
    }

    /** Ends the context: later scripts are refused. */
    @Synchronized
    fun close() {
        closed = true
    }

    inner class QuackObject {
        fun set(name: String, value: Any) = synchronized(this@QuackContext) {
            factory.call { ScriptableObject.putProperty(scope, name, Context.javaToJS(value, scope)) }
        }
    }

    companion object {
        @JvmStatic
        fun create() = QuackContext()
    }
}
