/*
 * Builds and holds the application-wide object graph that screens and ads draw from as their
 * ApplicationModule. One JsEngine, NetworkController, application Context and CoroutineScope are
 * created first and fed into the defaults of nearly every later controller, so those controllers
 * share one engine and one scope. The default scope is a MainScope, so it runs on the main thread
 * under a SupervisorJob, and it is named HyprMXController. Several parameters, such as
 * connectionInfo, audioManager and timerController, are not declared val: their defaults are built
 * during construction, but this class keeps no reference to them. The three create methods build
 * shorter-lived components on top of this graph.
 */
package mamma

import android.content.Context
import android.os.PowerManager
import benz.AudioEventPublisher
import benz.DefaultAudioEventPublisher
import benz.DefaultSharedAudioManager
import benz.HyprMXAudioManager
import benz.SharedAudioManager
import checkers.ActivityResultListener
import checkers.AdActivityResultListener
import checkers.DefaultActivityResultListener
import checkers.DefaultPresenterFactory
import checkers.EventPublisher
import checkers.PresenterFactory
import com.hyprmx.android.sdk.api.data.a
import com.hyprmx.android.sdk.consent.ConsentStatus
import beldevan.InitializationController
import beldevan.CoreJsUpdater
import cookhouse.BiddingController
import cookhouse.createBiddingController
import deeply.FullScreenSharedConnector
import dint.PreloadedWebViewProvider
import ess.AdComponent
import ess.SeltaNexDependencies
import ess.SeltaNexScope
import calbevo.PlacementManager
import halves.ConnectionInfo
import halves.ConsoleBridge
import halves.ConsoleInterface
import halves.DefaultInternetConnectionDialog
import halves.ImageCacheManager
import halves.ImageDownloader
import halves.NativeTimer
import halves.NativeTimerListener
import halves.createConnectionInfo
import heterosphere.PowerSaveModeListener
import heterosphere.createPowerSaveModeListener
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.plus
import kowhai.DefaultPreloadController
import kowhai.PreloadController
import galtalio.JsEngine
import galtalio.createJSEngine
import pococurante.SessionController
import sanctorium.DefaultPreferenceController
import sanctorium.LocalStorageController
import sanctorium.PreferenceController
import sheepherding.UiComponents
import sydatra.ConsentController
import solvatro.DefaultParameterController
import solvatro.ClientErrorController
import solvatro.ErrorController
import solvatro.ErrorControllerFactory
import solvatro.ParameterController
import wang.DefaultVideoTrackingDelegate
import tellazo.DefaultJSNetworkController
import tellazo.JSNetworkController
import tellazo.NetworkController
import tellazo.createNetworkConnectionMonitor

// Every dependency that is not passed in is built from the ones declared before it.
internal class ApplicationComponent(
    override val applicationContext: Context,
    override val distributorId: String,
    override val scope: CoroutineScope = MainScope() + CoroutineName("HyprMXController"),
    override val networkController: NetworkController = NetworkController(applicationContext),
    connectionInfo: ConnectionInfo = createConnectionInfo(applicationContext),
    override val jsEngine: JsEngine = createJSEngine(),
    override val errorCaptureController: ClientErrorController = ClientErrorController(jsEngine),
    override val powerSaveModeListener: PowerSaveModeListener = createPowerSaveModeListener(
        applicationContext,
        applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager,
        scope
    ),
    override val initializationController: InitializationController =
        InitializationController(jsEngine, errorCaptureController, applicationContext, scope),
    override val preferenceController: PreferenceController =
        DefaultPreferenceController(applicationContext, jsEngine, scope),
    override val consentStatus: ConsentStatus,
    override val consentController: ConsentController = ConsentController(jsEngine, consentStatus, scope),
    override val storageHelper: StorageHelper = FileChecker(applicationContext),
    localStorageController: LocalStorageController = LocalStorageController(applicationContext, jsEngine),
    override val eventController: ErrorController =
        ErrorControllerFactory.create(jsEngine, errorCaptureController, networkController),
    override val placementController: PlacementManager = PlacementManager(jsEngine),
    override val parameterController: ParameterController =
        DefaultParameterController(applicationContext, jsEngine, powerSaveModeListener, connectionInfo, scope),
    audioManagerShared: SharedAudioManager = DefaultSharedAudioManager(jsEngine),
    audioManager: HyprMXAudioManager = HyprMXAudioManager(applicationContext, audioManagerShared, jsEngine),
    override val imageCacheManager: ImageCacheManager = ImageCacheManager(applicationContext, networkController),
    preloadController: PreloadController =
        DefaultPreloadController(jsEngine, imageCacheManager, applicationContext, scope),
    override val updateController: CoreJsUpdater =
        CoreJsUpdater(networkController, storageHelper, errorCaptureController),
    override var sessionController: SessionController? = null,
    override val storePictureManager: ImageDownloader = ImageDownloader(applicationContext, networkController),
    consoleLog: ConsoleInterface = ConsoleBridge(jsEngine),
    timerController: NativeTimerListener = NativeTimer(jsEngine, scope),
    jsNetworkController: JSNetworkController = DefaultJSNetworkController(networkController, jsEngine, scope),
    override val biddingController: BiddingController = createBiddingController(jsEngine),
    override val presenterFactory: PresenterFactory = DefaultPresenterFactory(jsEngine, scope),
    override val webViewFactory: PreloadedWebViewProvider = PreloadedWebViewProvider(applicationContext, preloadController),
    audioEventPublisher: AudioEventPublisher = DefaultAudioEventPublisher(jsEngine, scope),
) : ApplicationModule {

    // Creates the component for a required-information screen from the listener, UI components and
    // RequiredInformation list supplied by the caller. The imageCacheManager parameter shadows
    // this class's property of the same name, so the instance the caller passes is the one used,
    // not the application-wide cache.
    override fun createRequiredInformationComponent(
        activityResultListener: ActivityResultListener,
        imageCacheManager: ImageCacheManager,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInformation>,
    ): SeltaNexScope {
        // Only the shared scope comes from this class, so coroutines started through the new
        // component run with the same Job and dispatcher as the application controllers.
        return SeltaNexScope(activityResultListener, imageCacheManager, uiComponents, requiredInformation, scope)
    }

    // Unlike the required-information variant, this receives no image cache or RequiredInformation
    // list, and it takes the concrete DefaultActivityResultListener rather than the
    // ActivityResultListener interface.
    override fun createActivityComponent(
        activityResultListener: DefaultActivityResultListener,
        uiComponents: UiComponents,
    ): SeltaNexDependencies {
        // Only the listener, the UI components and the shared scope are handed over.
        return SeltaNexDependencies(activityResultListener, uiComponents, scope)
    }

    // Builds the component for a single ad. The applicationModule argument is what gets wrapped,
    // not this instance, so the ad sees whichever module the caller passes. The ad data object
    // `a`, the listener, the event publisher and the full-screen connector are passed through
    // unchanged.
    override fun createAdComponent(
        applicationModule: ApplicationModule,
        ad: a,
        activityResultListener: AdActivityResultListener,
        eventPublisher: EventPublisher,
        fullScreenSharedConnector: FullScreenSharedConnector,
    ): AdComponent {
        // Each call creates a new InternetConnectionDialog, NetworkConnectionMonitor and
        // DefaultVideoTrackingDelegate, so these objects are separate for each ad rather than
        // shared across calls. The monitor is built from the passed module's applicationContext.
        return AdComponent(
            ApplicationComponentWrapper(
                applicationModule,
                ad,
                activityResultListener,
                DefaultInternetConnectionDialog(),
                createNetworkConnectionMonitor(applicationModule.applicationContext),
                DefaultVideoTrackingDelegate(),
                eventPublisher,
                fullScreenSharedConnector
            )
        )
    }
}
