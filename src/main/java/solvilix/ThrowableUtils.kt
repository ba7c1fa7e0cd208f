/*
 * Throwable helpers. One prints the stack trace into a string, and the other adds a suppressed
 * exception but skips the throwable itself, which addSuppressed rejects.
 */
package solvilix

import java.io.PrintWriter
import java.io.StringWriter

fun Throwable.stackTraceString() = StringWriter().let {
    val printer = PrintWriter(it)
    printStackTrace(printer)
    printer.flush()
    it.toString()
}

fun Throwable.recordSuppressed(exception: Throwable) {
    if (this !== exception) {
        addSuppressed(exception)
    }
}
