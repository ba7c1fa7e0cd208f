package halves

import kotlinx.coroutines.delay

/** The script's console: what it logs goes to HyprMXLog. */
interface ConsoleInterface {
    fun debug(message: String)
    fun error(message: String)
    fun log(message: String)
    fun warn(message: String)
    fun messages(): String
}

/** Native timers for the script: when a timer ends, the script's callback for it runs. */
interface NativeTimerListener {
    fun startNativeTimer(id: String, durationMs: Long, callback: String)
    fun updateTimer(id: String, duration: Long)
    fun stopTimer(id: String)
}

/** Waits out the timer, then runs the script callback stored for its id. */
internal suspend fun runTimer(durationMs: Long, timer: NativeTimer, id: String) {
    delay(durationMs)
    timer.callbacks[id]?.let { timer.jsEngine.evaluate(it) }
}

/** What a network request came to: tellazo.NetworkSuccess or Failure. */
open class NetworkResult

object OsVersionUtil {
    /** The SDK runs on Android 9 (API 28) and newer. */
    @JvmStatic
    fun isUnsupportedVersion() = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P
}
