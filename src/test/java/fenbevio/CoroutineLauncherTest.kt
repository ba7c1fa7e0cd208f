/*
 * Checks CoroutineLauncher's start functions by passing suspend lambdas cast to plain functions
 * that take a Continuation. Completion is a continuation that only records its result. One test
 * suspends, resumes by hand and expects the doubled value, then runs a lambda with a receiver. The
 * other expects a thrown exception to arrive in the completion.
 */
package fenbevio

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.suspendCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class CoroutineLauncherTest {

    private class Completion<T> : Continuation<T> {
        var result: Result<T>? = null
        override val context = EmptyCoroutineContext
        override fun resumeWith(result: Result<T>) {
            this.result = result
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> asFunction(block: suspend () -> T) = block as (Continuation<T>) -> Any?

    @Test
    fun startedCoroutinesRunToTheirCompletion() {
        val completion = Completion<Int>()
        var resume: Continuation<Int>? = null
        CoroutineLauncher.startCoroutine(asFunction(suspend { suspendCoroutine<Int> { resume = it } * 2 }), completion)
        // Parked in suspendCoroutine, the coroutine has no result yet. Resuming with 21 completes
        // it with 21 * 2 = 42.
        assertEquals(null, completion.result)
        resume!!.resumeWith(Result.success(21))
        assertEquals(Result.success(42), completion.result)

        val withReceiver = Completion<String>()
        val exclaim: suspend String.() -> String = { "$this!" }
        @Suppress("UNCHECKED_CAST")
        CoroutineLauncher.startCoroutineWithReceiver(exclaim as (String, Continuation<String>) -> Any?, "hi", withReceiver, null)
        assertEquals(Result.success("hi!"), withReceiver.result)
    }

    @Test
    fun aFailureReachesCompletion() {
        val completion = Completion<Int>()
        val error = IllegalStateException("no server")
        CoroutineLauncher.startCoroutine(asFunction(suspend { throw error }), completion)
        assertSame(error, completion.result!!.exceptionOrNull())
    }
}
