// Stand-in for the shadowsocks fork's Core (no registry serves the fork): init, settings, and start/switch/stop
// of the in-process BaseService. Kotlin callers use `Core` as a value, Java ones `Core.misbelief`.
package com.github.shadowsocks

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.work.Configuration
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.Profile
import kotlin.reflect.KClass

class Core {
    companion object misbelief {
        lateinit var app: Application
        var packageName: String? = null

        /** Init. */
        fun init(app: Application, configureClass: KClass<out Any>, packageName: String) {
            this.app = app
            this.packageName = packageName
            updateNotificationChannels()
        }

        /** The WorkManager configuration. */
        fun workManagerConfiguration(): Configuration = Configuration.Builder().build()

        /** Updates the notification channels. */
        fun updateNotificationChannels() {
            if (Build.VERSION.SDK_INT >= 26) {
                app.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                    NotificationChannel("service-vpn", "VPN Service", NotificationManager.IMPORTANCE_LOW))
            }
        }

        /**
         * Notification colour, icons and switches, and the API hosts, which bypass the tunnel. No notification
         * is posted here (the service runs in-process, not in the foreground), so only the bypass list is used.
         */
        fun setNotificationConfig(color: Int, icon: Int, smartIcon: Int, largeIcon: Int, switchA: Boolean, switchB: Boolean,
                     bypassApiUrls: List<String>?, valueA: Int, valueB: Int) {
            if (bypassApiUrls != null) AclHelper.writeVeeAcl(bypassApiUrls)
        }

        /** Start. */
        fun startService(profile: Profile) = BaseService.start(profile)

        /** Switch to another profile. */
        fun reloadService(profile: Profile) = BaseService.reload(profile)

        /** Stop. */
        fun fenvino() = BaseService.stop()
    }
}
