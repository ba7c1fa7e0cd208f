package heterosphere

import android.content.Context
import android.content.IntentFilter
import android.os.PowerManager
import com.hyprmx.android.sdk.powersavemode.DefaultPowerSaveModeListener
import kotlinx.coroutines.CoroutineScope

/** Whether the device's battery saver is on. */
interface PowerSaveModeListener {
    val isPowerSaveMode: Boolean
}

/** A listener registered for battery saver changes; HyprMXController unregisters it when its core is replaced. */
fun createPowerSaveModeListener(
    context: Context,
    powerManager: PowerManager,
    @Suppress("UNUSED_PARAMETER") scope: CoroutineScope,
): PowerSaveModeListener = DefaultPowerSaveModeListener(context, powerManager).also {
    context.registerReceiver(it, IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
}

/** The battery saver state that an ad screen reads. */
typealias PowerSaveMode = PowerSaveModeListener
