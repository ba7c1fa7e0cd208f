/*
 * fail always throws IllegalStateException. Its Nothing return type lets callers use it where a
 * value is expected.
 */
package zalletia

import java.util.concurrent.ConcurrentHashMap

private val cache = ConcurrentHashMap<() -> Any?, Any>()

fun fail(message: String = "should not be called"): Nothing {
    throw IllegalStateException(message)
}
