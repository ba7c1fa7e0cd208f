/*
 * Declares the object graph for the whole application, along with the extra dependencies that one
 * ad adds to it. HyprMXCore reads its parts from its ApplicationComponent. It evaluates the script
 * with jsEngine and shakes hands through initializationController. It loads and finds placements
 * through placementController. It checks storageHelper and updateController to decide whether to
 * run a stored script or fetch the base one. The create functions build narrower scopes for the
 * required-information screen, for activities and for single ads.
 */
package mamma

import android.content.Context
import beldevan.CoreJsUpdater
import beldevan.InitializationController
import calbevo.PlacementManager
import checkers.ActivityResultListener
import checkers.AdActivityResultListener
import checkers.DefaultActivityResultListener
import checkers.EventPublisher
import checkers.PresenterFactory
import com.hyprmx.android.sdk.api.data.a
import com.hyprmx.android.sdk.consent.ConsentStatus
import cookhouse.BiddingController
import deeply.FullScreenSharedConnector
import dint.PreloadedWebViewProvider
import ess.AdComponent
import ess.SeltaNexDependencies
import ess.SeltaNexScope
import galtalio.JsEngine
import halves.ImageCacheManager
import halves.ImageDownloader
import halves.InternetConnectionDialog
import heterosphere.PowerSaveModeListener
import kotlinx.coroutines.CoroutineScope
import pococurante.SessionController
import sanctorium.PreferenceController
import sheepherding.UiComponents
import solvatro.ClientErrorController
import solvatro.ErrorController
import solvatro.ParameterController
import sydatra.ConsentController
import tellazo.NetworkConnectionMonitor
import tellazo.NetworkController
import wang.VideoTrackingDelegate

/** The ad SDK's application-wide object graph; ApplicationComponent builds it. */
internal interface ApplicationModule {
    val applicationContext: Context
    val distributorId: String
    val scope: CoroutineScope
    val networkController: NetworkController
    /**
     * HyprMXCore evaluates the core script here, and calls placement functions through it and
     * through its bridge.
     */
    val jsEngine: JsEngine
    val errorCaptureController: ClientErrorController
    /**
     * HyprMXCore.Components hands this to callers outside the core.
     */
    val powerSaveModeListener: PowerSaveModeListener
    val initializationController: InitializationController
    val preferenceController: PreferenceController
    val consentStatus: ConsentStatus
    val consentController: ConsentController
    /**
     * HyprMXCore.start calls fileExists first: true runs the stored script, and false fetches the
     * base script.
     */
    val storageHelper: StorageHelper
    val eventController: ErrorController
    /**
     * HyprMXCore loads the handshake's placements here and finds or creates placements by name.
     */
    val placementController: PlacementManager
    val parameterController: ParameterController
    val imageCacheManager: ImageCacheManager
    /**
     * Fetches core scripts with a timeout, and handles a rollback to the base script.
     */
    val updateController: CoreJsUpdater
    /**
     * This is a var and nullable, so it may be absent or replaced while the graph lives.
     */
    var sessionController: SessionController?
    val storePictureManager: ImageDownloader
    val biddingController: BiddingController
    val presenterFactory: PresenterFactory
    val webViewFactory: PreloadedWebViewProvider

    fun createRequiredInformationComponent(
        activityResultListener: ActivityResultListener,
        imageCacheManager: ImageCacheManager,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInformation>,
    ): SeltaNexScope

    fun createActivityComponent(
        activityResultListener: DefaultActivityResultListener,
        uiComponents: UiComponents,
    ): SeltaNexDependencies

    /**
     * The module is passed in explicitly as well, so the ad scope can reach the application graph.
     */
    fun createAdComponent(
        applicationModule: ApplicationModule,
        ad: a,
        activityResultListener: AdActivityResultListener,
        eventPublisher: EventPublisher,
        fullScreenSharedConnector: FullScreenSharedConnector,
    ): AdComponent
}

/** What one ad adds to the application-wide graph. */
internal interface ApplicationDependencies {
    /**
     * Typed only by the one-letter class it imports, and supplied per ad.
     */
    val ad: a
    val activityResultListener: AdActivityResultListener
    val internetConnectionDialog: InternetConnectionDialog
    val networkConnectionMonitor: NetworkConnectionMonitor
    val videoTrackingDelegate: VideoTrackingDelegate
    val eventPublisher: EventPublisher
    val fullScreenSharedConnector: FullScreenSharedConnector
}

/** An item of information that an ad asks the user for. */
interface RequiredInformation

/**
 * fileExists is a suspend function, so callers must call it from a coroutine.
 */
interface StorageHelper {
    /** Whether an updated core script is stored on the device. */
    suspend fun fileExists(): Boolean
}

/** A state of the SDK that can be passed around. */
internal open class HyprMXState
