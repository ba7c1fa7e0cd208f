// Stand-in for the HyprMX SDK's logger (the SDK is not served by any registry): writes to logcat
// and keeps the recent messages, which the SDK's script can read back.
package com.hyprmx.android.sdk.utility

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log

object HyprMXLog {
    private const val TAG = "HyprMX"
    private const val KEPT = 200
    private val messages = ArrayDeque<String>()

    /** Debug and verbose messages reach logcat only for a debuggable app or after enableAllLogs. */
    private var debugLogs = false

    /** The kept messages, oldest first, one a line. */
    @JvmStatic
    val loggedMessages: String
        get() = synchronized(messages) { messages.joinToString("\n") }

    @JvmStatic
    fun setup(context: Context) {
        debugLogs = debugLogs || context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    @JvmStatic
    fun enableAllLogs(enabled: Boolean) {
        debugLogs = enabled
    }

    @JvmStatic fun d(message: String) = write(Log.DEBUG, TAG, message)
    @JvmStatic fun v(message: String) = write(Log.VERBOSE, TAG, message)
    @JvmStatic fun e(message: String) = write(Log.ERROR, TAG, message)
    @JvmStatic fun e(message: String, error: Throwable) = write(Log.ERROR, TAG, message + "\n" + Log.getStackTraceString(error))
    @JvmStatic fun e(tag: String, message: String) = write(Log.ERROR, tag, message)
    @JvmStatic fun i(message: String) = write(Log.INFO, TAG, message)
    @JvmStatic fun i(tag: String, message: String) = write(Log.INFO, tag, message)
    @JvmStatic fun w(message: String) = write(Log.WARN, TAG, message)
    @JvmStatic fun w(tag: String, message: String) = write(Log.WARN, tag, message)

    /** A debug message that may be longer than one logcat line. */
    @JvmStatic
    fun longDebugLog(tag: String, message: String) {
        message.chunked(4000).forEach { write(Log.DEBUG, tag, it) }
    }

    private fun write(priority: Int, tag: String, message: String) {
        synchronized(messages) {
            messages.addLast("$tag: $message")
            if (messages.size > KEPT) messages.removeFirst()
        }
        if (priority > Log.DEBUG || debugLogs) Log.println(priority, tag, message)
    }
}
