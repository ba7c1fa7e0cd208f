/*
 * Application class that, in every process, sets up error handling, logging, ads, the shadowsocks
 * core, notifications and WorkManager. Analytics and foreground/background hooks are set up only
 * in the main process. initApp fixes the order: initBase, then a branch on the process type, then
 * initMainProcess, which runs in all processes despite its name. AdManager.init and
 * StartAppMg.init are called from both initBase and initMainProcess, so each runs twice per
 * process start. The WorkManager configuration and notification channel updates come from the Core
 * object.
 */
package com.fendalor.vpn

import android.app.Activity
import android.app.Application
import android.content.res.Configuration

import androidx.appcompat.app.AppCompatActivity

import babu.OneSignalTracker

import breastsummer.ConnectionSettings
import breastsummer.ProviderRegistry

import com.blankj.utilcode.util.ProcessUtils
import com.fendalor.vpn.common.ad.AdManager
import com.fendalor.vpn.common.base.BaseActivity
import com.fendalor.vpn.tool.SplashActivity
import com.github.shadowsocks.Core
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

import fishgig.AppFrontBackHelper
import fishgig.UpdateManager

import fortuitism.Tracker

import giving.DefaultProvider

import nonjuror.LogUtil

import oman.ApiConfig

import refringent.StartAppMg

import galralix.ProcessTracker

import transitively.ForegroundActions

import unjealous.AppErrorHandler

import valbelix.PurchaseManager

class ClosetApplication : Application(), androidx.work.Configuration.Provider {

    companion object {
        private val tagName = ClosetApplication::class.java.simpleName

        fun getTag() = tagName
    }

    private val core = Core

    val connection = com.github.shadowsocks.aidl.ShadowsocksConnection(true)

    override fun onCreate() {
        super.onCreate()
        initApp()
    }

    /**
     * Because the class implements Configuration.Provider, WorkManager takes its configuration
     * from the core instead of its default.
     */
    override val workManagerConfiguration: androidx.work.Configuration
        get() = core.workManagerConfiguration()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs on every configuration change so the core can rebuild its notification channels.
        core.updateNotificationChannels()
    }

    /**
     * initBase always runs first. Tracking setup runs only in the main process, and
     * initMainProcess runs on both branches.
     */
    private fun initApp() {
        initBase()
        if (ProcessUtils.isMainProcess()) {
            initTrackingAndLifecycle()
        } else {
            initNonMainProcess()
        }
        initMainProcess()
    }

    private fun initBase() {
        AppErrorHandler.setEnabled(false)
        LogUtil.setEnabled(false)
        // Each builder call returns the builder, and nothing takes effect until start() at the end
        // of the chain.
        ProcessTracker.Builder()
            .setApplication(this)
            .enableAnalytics()
            .setCallAdapterFactory()
            .enableModuleSetup()
            .setExtraOptions()
            .start()
        AdManager.init()
        StartAppMg.init()
    }

    private fun initMainProcess() {
        PurchaseManager.application = this
        StartAppMg.init()
        AdManager.init()
        // HomeActivity and the package name are passed so the core can refer back to this app.
        core.init(
            this,
            HomeActivity::class,
            packageName
        )
        configureNotification()
        // A new DefaultProvider instance is registered on every process start.
        ProviderRegistry.register(DefaultProvider.newInstance())
        ForegroundActions.init()
    }

    private fun initTrackingAndLifecycle() {
        // Any Throwable from tracker or Firebase setup is printed and swallowed. Lifecycle
        // registration below therefore still runs, but the calls after the failing one inside this
        // block are skipped.
        try {
            Tracker.init(this)
            OneSignalTracker.track(applicationContext)
            FirebaseApp.initializeApp(this)
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
            
            // Firebase Analytics 同意模式设置
            val consentMode = mapOf(
                FirebaseAnalytics.ConsentType.AD_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED,
                FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED
            )
            // Grants both ad storage and analytics storage consent.
            FirebaseAnalytics.getInstance(applicationContext).setConsent(consentMode)
        } catch (ignore: Throwable) {
            ignore.printStackTrace()
        }

        AppFrontBackHelper.register(this, object : AppFrontBackHelper.Listener {
            override fun onFront(activity: Activity) {
                LogUtil.log(getTag(), "AppFrontBackHelper onFront")
                OneSignalTracker.track(this@ClosetApplication)
                // Foreground actions and the update check with false run only for BaseActivity
                // screens other than SplashActivity. The cast throws ClassCastException if such an
                // activity is not an AppCompatActivity.
                if (activity is BaseActivity && !SplashActivity::class.java.isInstance(activity)) {
                    ForegroundActions.onForeground(activity)
                    UpdateManager.checkUpdate(activity as AppCompatActivity, false)
                }
            }

            override fun onBack() {
                LogUtil.log(getTag(), "AppFrontBackHelper onBack")
                // The update manager is stopped each time the app goes to the background, and
                // onFront checks for updates again.
                UpdateManager.stop()
            }
        })
        afterForegroundSetup()
    }

    private fun initNonMainProcess() {
    }

    private fun configureNotification() {
        // Arguments are positional: the fifth is fixed to false, and the sixth is
        // ConnectionSettings.isEnabled() read once at startup.
        core.setNotificationConfig(
            R.color.color_0094FF,
            R.mipmap.ic_notify,
            R.mipmap.xy_ic_smart_connect,
            R.mipmap.ic_launcher,
            false,
            ConnectionSettings.isEnabled(),
            ApiConfig.getBypassApiUrls(),
            47311,
            12919
        )
    }

    private fun afterForegroundSetup() {

    }

}
