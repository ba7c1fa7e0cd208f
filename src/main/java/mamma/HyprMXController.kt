/*
 * Implements the SDK's public interface by holding the current core and routing calls to it,
 * falling back to defaults such as NOT_INITIALIZED, an invalid placement or an empty set when no
 * core exists. The listener form of initialize cancels earlier children of the shared job and
 * launches an init block on the main-thread scope, and the suspend form wraps that listener form
 * in a continuation. initializeInternal checks the device, tears down any previous core and runs
 * the core init block on the main thread, carrying over the old consent status. Mediation values,
 * user extras, test mode and age restriction are stored here for other code to read.
 */
package mamma

import android.content.Context

import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.core.HyprMXIf
import com.hyprmx.android.sdk.core.HyprMXState
import com.hyprmx.android.sdk.core.InitResult
import com.hyprmx.android.sdk.core.InitializeAndNotifyBlock
import com.hyprmx.android.sdk.core.InitializeCoreBlock
import com.hyprmx.android.sdk.placement.Placement
import com.hyprmx.android.sdk.placement.PlacementType
import com.hyprmx.android.sdk.powersavemode.DefaultPowerSaveModeListener
import com.hyprmx.android.sdk.utility.HyprMXLog

import dint.SystemWebViewAvailability
import edd.WebViewPackageUtil
import calbevo.NoOpPlacementDelegate
import calbevo.PlacementImpl
import halves.OsVersionUtil
import sanctorium.PreferencesChangeObserver

import java.util.HashMap

import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.functions.Function1

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implementation of [HyprMXIf] that initializes the SDK
 * and holds the current [HyprMXCore].
 *
 * @param factory factory used while initializing the core.
 * @param job the parent job of [scope].
 * @param sytemWebViewAvailability system webview availability check.
 * @param hyprMXMediation mediation and Unity version values.
 */
internal class HyprMXController(
  val factory: HyprMXCoreFactory,
  val job: Job,
  val sytemWebViewAvailability: SystemWebViewAvailability,
  val hyprMXMediation: HyprMXMediation
) : HyprMXIf {

    /** The audio ad listener last set by the integrating app. */
    var audioAdListener: HyprMXIf.HyprMXAudioAdListener? = null
        private set

    /** The core SDK instance. */
    var core: HyprMXCore? = null

    /** Whether test mode has been enabled. */
    var testModeEnabled: Boolean = false

    var count: Int = 0

    /**
     * @see [HyprMXIf.setAgeRestrictedUser]
     */
    var ageRestrictedUser: Boolean = false
        private set

    /** The port the script names for automation debugging, set when the handshake succeeds. */
    var automationDebugPort: Int = 0

    /**
     * Coroutines launched here are children of job, so the job.cancelChildren call in the listener
     * form of initialize cancels any earlier initialization still running before a new one is
     * launched.
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Holds only non-null values; setUserExtras removes the key when given null instead of storing
     * it.
     */
    val userExtras: HashMap<String, String> = HashMap()

    /**
     * Checks that the SDK can run on this device, tears down any previous core
     * and then runs the core initialization with the current consent status.
     *
     * @param context application context.
     * @param distributorId distributor id for the current session.
     */
    suspend fun initializeInternal(context: Context, distributorId: String): InitResult {
        // The OS version is checked before the webview package, so an old OS reports only the
        // version error; result stays null only when both checks pass.
        val result = if (OsVersionUtil.isUnsupportedVersion()) {
            HyprMXLog.e("HyprMX requires Android OS version API 28 or newer. SDK disabled.")
            InitResult(false, "HyprMX requires Android OS version API 28 or newer. SDK disabled.")
        } else if (WebViewPackageUtil.getCurrentWebViewPackage(context) == null) {
            HyprMXLog.e("HyprMX requires a system webview be enabled. Please enable your system webview.")
            InitResult(false, "HyprMX requires a system webview be enabled. Please enable your system webview.")
        } else {
            null
        }
        // On failure this returns before logging setup and before touching the previous core,
        // which stays assigned and running.
        if (result != null) {
            return result
        }

        HyprMXLog.setup(context)

        // Shuts the old core down before a new one is built: presenters cleaned and cleared,
        // preference listeners dropped and unregistered, power save receiver disabled, JS engine
        // closed and its coroutine scope cancelled.
        val previousCore = core
        if (previousCore != null) {
            for (reference in previousCore.adPresenters) {
                reference.get()?.cleanup()
            }
            previousCore.adPresenters.clear()
            // Requires the components to return these concrete classes, since their listener list,
            // preferences and receiver context are reached directly.
            val preferencesObserver = previousCore.components.preferencesObserver() as PreferencesChangeObserver
            preferencesObserver.listeners.clear()
            preferencesObserver.sharedPreferences().unregisterOnSharedPreferenceChangeListener(preferencesObserver)
            val powerSaveModeListener = previousCore.components.powerSaveModeListener() as DefaultPowerSaveModeListener
            HyprMXLog.d("Disabling PowerSaveModeListener $powerSaveModeListener")
            powerSaveModeListener.enabled = false
            // Unregistering a receiver that is not registered throws IllegalArgumentException;
            // catching it lets teardown still reach the JS engine and scope below.
            try {
                powerSaveModeListener.context.unregisterReceiver(powerSaveModeListener)
            } catch (e: IllegalArgumentException) {
                HyprMXLog.e("Receiver $powerSaveModeListener cannot be unregistered!")
            }
            previousCore.components.jsEngine().close()
            previousCore.components.scope().cancel()
        }

        // core still points at the old instance here, so a consent status set on it carries into
        // the new initialization; with no previous core the status starts as unknown.
        val consentStatus = core?.let { it.components.consentController().status }
                ?: ConsentStatus.CONSENT_STATUS_UNKNOWN
        // A null result from the init block is reported as a failed InitResult.
        val initResult = withContext(Dispatchers.Main,
                InitializeCoreBlock(this, context, distributorId, consentStatus, null))
        return initResult ?: InitResult(false)
    }

    /**
     * The flag is set even when the core is already initializing or initialized; that case only
     * logs an error. A second call returns early and changes nothing.
     */
    override fun enableTestMode() {
        if (testModeEnabled) {
            HyprMXLog.i("Test mode is already enabled")
            return
        }

        testModeEnabled = true
        val state = core?.state
        if (state == HyprMXState.INITIALIZING || state == HyprMXState.INITIALIZATION_COMPLETE) {
            HyprMXLog.e("Test mode must be set before HyprMX is initialized")
        }
    }

    override fun getInitializationState(): HyprMXState {
        return core?.state ?: HyprMXState.NOT_INITIALIZED
    }

    override fun getPlacement(placementName: String): Placement {
        val core = core
        return if (core != null) {
            core.getPlacement(placementName)
        } else {
            // Without a core, callers still get a non-null placement: type INVALID, backed by a
            // no-op delegate and a new MainScope.
            PlacementImpl(NoOpPlacementDelegate(), PlacementType.INVALID, placementName, MainScope())
        }
    }

    /**
     * A core whose placement controller has no placement set yet also yields an empty set.
     */
    override fun getPlacements(): Set<Placement?> {
        val core = core
        if (core != null) {
            val placements = core.components.placementController().placements
            if (placements != null) {
                return placements
            }
        }
        return emptySet()
    }

    /**
     * Suspends until ContinuationInitListener receives the result passed to the listener form of
     * initialize, then returns that result.
     */
    override suspend fun initialize(context: Context, distributorId: String): InitResult {
        return suspendCoroutine { continuation ->
            initialize(context, distributorId, ContinuationInitListener(continuation))
        }
    }

    override fun sessionToken(): String? {
        val core = core
        // notInitialized is true only when a core exists but is not INITIALIZATION_COMPLETE. With
        // no core it is false, so the else branch runs, finds no core and returns null without the
        // error log; for example, no core gives null, while a core still INITIALIZING gives null
        // plus a warning and an error log.
        val notInitialized = if (core != null) {
            val initialized = if (core.state != HyprMXState.INITIALIZATION_COMPLETE) {
                HyprMXLog.w("HyprMX is not initialized.  Please call HyprMX.initialize and wait for HyprMXInitializationListener.setInitializationComplete to proceed")
                false
            } else {
                true
            }
            !initialized
        } else {
            false
        }

        var token: String? = null
        if (notInitialized) {
            HyprMXLog.e("HyprMX needs to be initialized before retrieving session token")
        } else {
            // Any exception from token generation is logged and swallowed, leaving the returned
            // token null.
            try {
                val currentCore = this.core
                if (currentCore != null) {
                    token = currentCore.tokenGenerator.generateToken()
                }
            } catch (e: Exception) {
                HyprMXLog.e("There was an error generating the session token")
            }
        }

        return token
    }

    /**
     * Does nothing when no core exists, so a status set before initialization is not kept;
     * otherwise the status is stored and the JS consent controller is told the new consent value.
     */
    override fun setConsentStatus(consentStatus: ConsentStatus) {
        val core = core
        if (core != null) {
            val consentController = core.components.consentController()
            consentController.status = consentStatus
            consentController.jsEngine.evaluate("HYPRConsentController.consentStatusChanged(${consentStatus.consent})")
        }
    }

    override fun setMediationProvider(mediator: String?, mediatorSDKVersion: String?, adapterVersion: String?) {
        hyprMXMediation.mediator = mediator
        hyprMXMediation.mediatorSDKVersion = mediatorSDKVersion
        hyprMXMediation.adapterVersion = adapterVersion
    }

    override fun initialize(context: Context, distributorId: String, listener: HyprMXIf.HyprMXInitializationListener) {
        job.cancelChildren()

        scope.launch(block = InitializeAndNotifyBlock(this, context, distributorId, listener, null))
    }

    override fun initialize(context: Context, distributorId: String, function: Function1<InitResult, Unit>) {
        return HyprMXIfDefaults.initialize(this, context, distributorId, function)
    }

    override fun setAgeRestrictedUser(isAgeRestrictedUser: Boolean) {
        ageRestrictedUser = isAgeRestrictedUser
    }

    /**
     * Sets the [HyprMXIf.HyprMXAudioAdListener] for the library.
     * @param audioListener the audio listener.
     */
    override fun setAudioAdListener(audioListener: HyprMXIf.HyprMXAudioAdListener?) {
        audioAdListener = audioListener
    }

    override fun setUnityVersion(unityVersion: String?) {
        hyprMXMediation.unityVersion = unityVersion
    }

    override fun setUserExtras(key: String, value: String?) {
        if (value != null) {
            userExtras[key] = value
        } else {
            userExtras.remove(key)
        }
    }

    fun currentCore(): HyprMXCore? = core
}
