/*
 * Checks that Logs hands each logError, logWarning and logInfo call to a planted Tree with its
 * arguments, including a null throwable. It also checks that fail throws an IllegalStateException
 * that carries the given message.
 */
package torture

import org.junit.Assert.assertEquals
import org.junit.Test
import zalletia.fail

class LogsTest {

    @Test
    fun plantedTreesReceiveEveryCall() {
        val seen = mutableListOf<String>()
        Logs.plant(object : Logs.Tree() {
            override fun logError(t: Throwable?) { seen += "error ${t?.message}" }
            override fun logWarning(t: Throwable?) { seen += "warning ${t?.message}" }
            override fun logInfo(message: String?, vararg args: Any) { seen += "info $message ${args.toList()}" }
        })
        Logs.logError(IllegalStateException("a"))
        // A null throwable still reaches the tree, where the template turns it into "warning
        // null".
        Logs.logWarning(null)
        Logs.logInfo("b", 1, "c")
        assertEquals(listOf("error a", "warning null", "info b [1, c]"), seen)
    }

    @Test
    fun failAlwaysThrowsWithItsMessage() {
        // runCatching captures the throw, so the test can inspect the exception's class and
        // message.
        val thrown = runCatching { fail("unreachable branch") }.exceptionOrNull()
        assertEquals(IllegalStateException::class.java, thrown?.javaClass)
        assertEquals("unreachable branch", thrown?.message)
    }
}
