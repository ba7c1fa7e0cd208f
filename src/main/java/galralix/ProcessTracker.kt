/*
 * Sets up process-wide services once from a Builder, then watches activity starts to refresh a
 * remote endpoint and submit install-source data. The Builder setters only record flags and
 * values. Builder.start checks that an application is set, then hands itself to the private start,
 * which stores appContext, initialises the monitor, registers the lifecycle callbacks and runs
 * each optional setup whose flag is on. After that, each activity start reads shared state:
 * lastRefresh decides whether to send a refresh, and referrerPending decides whether install data
 * is checked again.
 */
package galralix

import android.app.Activity
import android.app.Application
import android.os.Bundle

import apotropaion.Endpoints

import undid.ResultEntity

import fortuitism.KeyValueStore
import fortuitism.PrefKeys

import retrofit2.CallAdapter

import undid.ApiClient

internal object ProcessTracker {

    private fun start(config: Builder) {

        // The non-null assertion cannot fail when called through Builder.start, because that
        // method rejects a null application first.
        appContext = config.application!!
        unjealous.AppMonitor.init(appContext)
        // Registration happens before the optional setups and whatever the flags are, so the
        // refresh and install report run on every activity start.
        registerLifecycle()

        if (config.analyticsEnabled) {
            KeyValueStore.init(appContext)
        }
        // Only setCallAdapterFactory sets retrofitEnabled, even when it is passed null. With a
        // null factory the client is built without an extra adapter.
        if (config.retrofitEnabled) {
            wilding.NetClient.Builder().application(appContext).apply {
                config.callAdapterFactory?.let {
                    addCallAdapterFactory(it)
                }
            }.build()
        }
        if (config.moduleSetupEnabled) {
            cosmin.ModuleSetup().application(appContext).start()

        }
        // extraOptionsSet becomes true as soon as setExtraOptions is called, so install can
        // receive null options.
        if (config.extraOptionsSet) {
            acetimeter.ExtraSetup().install(appContext, config.extraOptions)
        }
    }

    private fun registerLifecycle() {
        appContext.registerActivityLifecycleCallbacks(ActivityCallbacks())
    }


    class Builder {
        var application: Application? = null
            private set

        var retrofitEnabled = false
            private set
        var analyticsEnabled = false
            private set
        var callAdapterFactory: CallAdapter.Factory? = null
            private set

        var extraOptions: fermentum.ExtraOptions? = null
            private set


        var moduleSetupEnabled = false
            private set

        var extraOptionsSet = false
            private set

        fun setExtraOptions(extraOptions: fermentum.ExtraOptions? = null): Builder {
            extraOptionsSet = true
            this.extraOptions = extraOptions
            return this
        }

        fun setCallAdapterFactory(factory: CallAdapter.Factory? = null): Builder {
            retrofitEnabled = true
            callAdapterFactory = factory
            return this
        }

        fun enableModuleSetup(): Builder {
            moduleSetupEnabled = true
            return this
        }

        fun enableAnalytics(): Builder {
            analyticsEnabled = true
            return this
        }

        fun setApplication(application: Application): Builder {
            this.application = application
            return this
        }

        /**
         * Throws IllegalArgumentException when setApplication was never called. Each successful
         * call repeats all setup and registers another callback instance.
         */
        fun start() {
            if (application == null) {
                throw IllegalArgumentException("application is null")
            }
            ProcessTracker.start(this)
        }
    }

    /**
     * Reading this before start runs throws UninitializedPropertyAccessException.
     */
    lateinit var appContext: Application
        private set

    /**
     * Starting at 0 makes the first staleness check pass, because the current time minus 0 is far
     * above the interval.
     */
    private var lastRefresh: Long = 0L
    /**
     * 10 × 60 × 1000 = 600,000 ms, which is ten minutes.
     */
    private const val REFRESH_INTERVAL_MS = 10 * 60 * 1000L
    private var referrerPending: Boolean = true


    /**
     * lastRefresh changes only on a successful result. Until one arrives, every activity start
     * sends another request, including while a request is still in flight.
     */
    private fun refreshIfStale() {
        if (System.currentTimeMillis() - lastRefresh >= REFRESH_INTERVAL_MS) {
            ApiClient.getInstance().request(Endpoints.refresh(), HashMap<String, Any>(), Any::class.java,
                argonautic.ResultCallback<Any> { onResult(it) })
        }
    }

    /**
     * A failed result leaves lastRefresh as it was, so the next activity start tries again.
     */
    private fun onResult(task: ResultEntity<Any>) {
        if (task.isSuccess()) {
            lastRefresh = System.currentTimeMillis()
        }
    }

    /**
     * Only onActivityStarted does any work. The other callbacks are required by the interface and
     * are empty.
     */
    private class ActivityCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            refreshIfStale()
            reportInstallInfo()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    // 有安装来源信息且尚未标记上报完成时提交；一旦标记完成便不再检查
    private fun reportInstallInfo() {
        // referrerPending lives only in memory, so each new process starts with it set to true and
        // checks again.
        if (!referrerPending) return
        // When no install info is available, the method returns while pending stays true, so the
        // next start checks again.
        val info = briravik.InstallReferrerManager.loadInstallInfo() ?: return
        // Once the stored flag reads true, later starts skip both loading the info and reading the
        // store.
        if (KeyValueStore.getBoolean(PrefKeys.INSTALL_INFO_REPORTED, false)) {
            referrerPending = false
            return
        }
        // While the stored flag is false, every activity start resubmits the same install info.
        install.InstallReporter.requestData(pinball.InstallReportRequest().apply {
            gpReferrerUrl = info.gpReferrerUrl
            infoSource = info.infoSource
            cpiCost = info.cpiCost
            adjustReferrer = info.adjustReferrer
            afReferrer = info.afReferrer
            setCnl(info.cnl)
            setPCnl(info.pCnl)
            setUtmSource(info.utmSource)
            setUtmCampaign(info.utmCampaign)
            setUtmCampaignName(info.utmCampaignName)
            setUtmMedium(info.utmMedium)
            setUtmMediumName(info.utmMediumName)
            setUtmContent(info.utmContent)
            setUtmCountry(info.utmCountry)
            setUtmCreativeId(info.utmCreativeId)
            setUtmCreativeName(info.utmCreativeName)
            setAdjustFbReferrer(info.adjustFbReferrer)
        })
    }
}
