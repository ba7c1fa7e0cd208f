/*
 * Lets scripts run named timers backed by coroutines. The object is published to the engine as
 * HYPRNativeTimer. Each id maps to its current Job and to the callback string given at start, and
 * each launched job runs runTimer with this listener and that id.
 */
package halves

import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import galtalio.JsEngine

class NativeTimer(
    internal val jsEngine: JsEngine,
    private val coroutineScope: CoroutineScope
): NativeTimerListener {
    private val timers: HashMap<String, Job?>
    internal val callbacks: HashMap<String, String>

    /**
     * Registers this object with the script engine as HYPRNativeTimer.
     */
    init {
        jsEngine.setGlobalProperty("HYPRNativeTimer", this)
        timers = HashMap()
        callbacks = HashMap()
    }

    override fun startNativeTimer(
        id: String,
        durationMs: Long,
        callback: String
    ) {
        HyprMXLog.d("startNativeTimer($id, $durationMs)")

        callbacks[id] = callback

        // A timer started again under its id replaces the running one.
        timers[id]?.cancel()
        timers[id] = coroutineScope.launch {
            runTimer(durationMs, this@NativeTimer, id)
        }
    }

    override fun updateTimer(id: String, duration: Long) {
        HyprMXLog.d("updateTimer($id, $duration)")

        // Restarts the countdown with the new duration and keeps the callback stored by
        // startNativeTimer.
        timers[id]?.cancel()

        timers[id] = coroutineScope.launch {
            runTimer(duration, this@NativeTimer, id)
        }
    }

    override fun stopTimer(id: String) {
        HyprMXLog.d("stopTimer($id)")

        timers[id]?.cancel()
        // The id stays in the map with a null job, and its callback entry is kept.
        timers[id] = null
    }

}
