// Stand-in for the HyprMX SDK's power-save receiver (the SDK is not served by any registry): keeps
// the device's battery saver state while it is enabled.
package com.hyprmx.android.sdk.powersavemode

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import heterosphere.PowerSaveModeListener

class DefaultPowerSaveModeListener(
    val context: Context,
    private val powerManager: PowerManager,
) : BroadcastReceiver(), PowerSaveModeListener {
    var enabled = true
    override var isPowerSaveMode = powerManager.isPowerSaveMode
        private set

    override fun onReceive(context: Context, intent: Intent) {
        if (enabled) isPowerSaveMode = powerManager.isPowerSaveMode
    }
}
