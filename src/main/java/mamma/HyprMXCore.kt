package mamma

import android.content.Context
import beldevan.ControllerReady
import beldevan.InitEvent
import beldevan.InitializationError
import beldevan.InitializationListener
import beldevan.JavascriptUpdate
import beldevan.NoUpdate
import beldevan.PlacementsReceived
import beldevan.UpdateSucceeded
import calbevo.PlacementDelegator
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.core.HyprMXState
import com.hyprmx.android.sdk.core.InitResult
import com.hyprmx.android.sdk.placement.Placement
import com.hyprmx.android.sdk.utility.HyprMXProperties
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * One run of the ad SDK's core script, with its own engine and object graph. The core is the
 * delegate of its placements: loads, availability and shows go to the script.
 */
internal class HyprMXCore(
    context: Context,
    val environment: SharedEnvironment,
    consentStatus: ConsentStatus,
) : PlacementDelegator, InitializationListener {
    val component = ApplicationComponent(context.applicationContext, environment.distributorId, consentStatus = consentStatus)
    val components = Components()
    var state = HyprMXState.NOT_INITIALIZED
    val adPresenters = mutableListOf<WeakReference<AdPresenter>>()
    val tokenGenerator get() = component.biddingController

    /** Keeps a screen of this core's ads, which the core cleans up when it is replaced. */
    fun register(presenter: AdPresenter) {
        adPresenters.add(WeakReference(presenter))
    }

    /** The script this core runs, once loaded. */
    var coreJs: String? = null
        private set

    /** Fetches the core script from coreJsUrl, or the base script from the script server when it is null, and runs it. */
    suspend fun initialize(coreJsUrl: String?): InitEvent {
        val url = coreJsUrl ?: (HyprMXProperties.baseUrl.trimEnd('/') + "/sdk/core.js")
        val fetched = component.updateController.fetchCoreJs(url, FETCH_TIMEOUT_MS)
        return if (fetched is UpdateSucceeded) run(fetched.newCoreJS) else InitializationError("No core script at $url")
    }

    /** Runs the script and shakes hands with it: Success once its placements are loaded, else the handshake's answer. */
    suspend fun run(script: String): InitEvent {
        coreJs = script
        SdkRuntime.component = component
        SdkState.initParameter = JSONObject().put("distributorId", environment.distributorId).toString()
        component.jsEngine.evaluate(script)
        val event = component.initializationController.initialize(this)
        if (event !is PlacementsReceived) {
            return event
        }
        component.placementController.loadPlacements(event.placementJSON, this)
        return Success
    }

    fun getPlacement(placementName: String): Placement =
        component.placementController.findOrCreatePlacement(placementName)

    override fun showAd(placementName: String) =
        component.jsEngine.evaluate("HYPRPlacementController.showAd(${JSONObject.quote(placementName)})")

    override suspend fun loadAd(name: String) = component.placementController.loadAd(name)

    override suspend fun loadBidAd(name: String, bidResponse: String) = component.jsEngine.bridge.callFunction(
        "loadBidAd", "HYPRPlacementController", JSONArray().put(name).put(bidResponse).toString()
    ) as? Boolean ?: false

    override fun isAdAvailable(placementName: String) = component.jsEngine.evaluateForResponse(
        "HYPRPlacementController.isAdAvailable(${JSONObject.quote(placementName)})"
    ) == true

    /** The handshake ended with placements. */
    object Success : InitEvent()

    /** The parts of this core that the controller and the script updater reach. */
    inner class Components {
        fun applicationContext() = component.applicationContext
        fun sharedEnvironment() = environment
        fun placementController() = component.placementController
        fun jsEngine() = component.jsEngine
        fun scope() = component.scope
        fun consentController() = component.consentController
        fun preferencesObserver() = component.preferenceController
        fun powerSaveModeListener() = component.powerSaveModeListener
    }

    companion object {
        /** The stored core script update. */
        private const val CORE_JS_FILE = "config.json"
        private const val FETCH_TIMEOUT_MS = 30_000L
        private const val UPDATE_TIMEOUT_S = 60L

        /**
         * Starts a core for the controller. It runs the stored script update, or else the base
         * script, and follows the handshake's answer: an offered update is fetched, run and stored;
         * a refused script ("406") is rolled back to the base script when an update is stored. The
         * core that ends up running with placements becomes the controller's.
         */
        suspend fun start(
            controller: HyprMXController,
            context: Context,
            distributorId: String,
            consentStatus: ConsentStatus,
        ): InitResult {
            SdkState.controller = controller
            val core = controller.factory.create(context, distributorId, consentStatus)
            controller.core = core
            core.state = HyprMXState.INITIALIZING
            val stored = File(context.filesDir, CORE_JS_FILE)
            val updater = core.component.updateController
            val event = if (core.component.storageHelper.fileExists()) {
                core.run(withContext(Dispatchers.IO) { stored.readText() })
            } else {
                core.initialize(null)
            }
            val running = when (event) {
                Success -> core
                is JavascriptUpdate -> (updater.fetchWithTimeout(event.coreJSURL, core, consentStatus, UPDATE_TIMEOUT_S) as? ControllerReady)
                    ?.hyprMXController?.also { withContext(Dispatchers.IO) { stored.writeText(it.coreJs!!) } }
                NoUpdate -> (updater.rollback(core, consentStatus) as? ControllerReady)
                    ?.hyprMXController?.also { withContext(Dispatchers.IO) { stored.delete() } }
                else -> null
            }
            if (running == null) {
                SdkRuntime.component = core.component
                core.state = HyprMXState.NOT_INITIALIZED
                return InitResult(false, "The ad script did not initialize")
            }
            SdkRuntime.component = running.component
            controller.core = running
            running.state = HyprMXState.INITIALIZATION_COMPLETE
            return InitResult(true)
        }
    }
}

/** What a core shares with the cores that replace it. */
internal class SharedEnvironment(val distributorId: String)

internal class HyprMXCoreFactory {
    fun create(context: Context, distributorId: String, consentStatus: ConsentStatus) =
        HyprMXCore(context, SharedEnvironment(distributorId), consentStatus)
}

/** A presenter of an ad on screen, cleaned up when its core is replaced. */
interface AdPresenter {
    fun cleanup()
}
