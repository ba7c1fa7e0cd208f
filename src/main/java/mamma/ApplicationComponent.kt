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
import checkers.DefaultPresenterFactory
import checkers.EventPublisher
import checkers.PresenterFactory
import com.hyprmx.android.sdk.api.data.a
import com.hyprmx.android.sdk.consent.ConsentStatus
import beldevan.DefaultInitializationController
import beldevan.InitializationController
import beldevan.UpdateController
import cookhouse.BiddingController
import cookhouse.createBiddingController
import deeply.FullScreenSharedConnector
import dint.WebViewFactory
import ess.ActivityComponent
import ess.AdComponent
import ess.RequiredInformationComponent
import calbevo.DefaultPlacementController
import calbevo.PlacementController
import halves.ConnectionInfo
import halves.ConsoleLog
import halves.DefaultConsoleLog
import halves.DefaultInternetConnectionDialog
import halves.DefaultTimerController
import halves.ImageCacheManager
import halves.StorePictureManager
import halves.TimerController
import halves.createConnectionInfo
import heterosphere.PowerSaveModeListener
import heterosphere.createPowerSaveModeListener
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.plus
import kowhai.DefaultPreloadController
import kowhai.PreloadController
import galtalio.JSEngine
import galtalio.createJSEngine
import pococurante.SessionController
import sanctorium.DefaultPreferenceController
import sanctorium.LocalStorageController
import sanctorium.PreferenceController
import sheepherding.UiComponents
import sydatra.ConsentController
import sydatra.DefaultConsentController
import solvatro.DefaultParameterController
import solvatro.ErrorCaptureController
import solvatro.EventController
import solvatro.ParameterController
import solvatro.createEventController
import wang.DefaultVideoTrackingDelegate
import tellazo.DefaultJSNetworkController
import tellazo.JSNetworkController
import tellazo.NetworkController
import tellazo.createNetworkConnectionMonitor

// Every dependency that is not passed in is built from the ones declared before it.
public class ApplicationComponent(
    override val applicationContext: Context,
    override val distributorId: String,
    override val scope: CoroutineScope = MainScope() + CoroutineName("HyprMXController"),
    override val networkController: NetworkController = NetworkController(applicationContext),
    connectionInfo: ConnectionInfo = createConnectionInfo(applicationContext),
    override val jsEngine: JSEngine = createJSEngine(),
    override val errorCaptureController: ErrorCaptureController = ErrorCaptureController(jsEngine),
    override val powerSaveModeListener: PowerSaveModeListener = createPowerSaveModeListener(
        applicationContext,
        applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager,
        scope
    ),
    override val initializationController: InitializationController =
        DefaultInitializationController(jsEngine, errorCaptureController, applicationContext, scope),
    override val preferenceController: PreferenceController =
        DefaultPreferenceController(applicationContext, jsEngine, scope),
    override val consentStatus: ConsentStatus,
    override val consentController: ConsentController = DefaultConsentController(jsEngine, consentStatus, scope),
    override val storageHelper: StorageHelper = FileChecker(applicationContext),
    localStorageController: LocalStorageController = LocalStorageController(applicationContext, jsEngine),
    override val eventController: EventController =
        createEventController(jsEngine, errorCaptureController, networkController),
    override val placementController: PlacementController = DefaultPlacementController(jsEngine),
    override val parameterController: ParameterController =
        DefaultParameterController(applicationContext, jsEngine, powerSaveModeListener, connectionInfo, scope),
    audioManagerShared: SharedAudioManager = DefaultSharedAudioManager(jsEngine),
    audioManager: HyprMXAudioManager = HyprMXAudioManager(applicationContext, audioManagerShared, jsEngine),
    override val imageCacheManager: ImageCacheManager = ImageCacheManager(applicationContext, networkController),
    preloadController: PreloadController =
        DefaultPreloadController(jsEngine, imageCacheManager, applicationContext, scope),
    override val updateController: UpdateController =
        UpdateController(networkController, storageHelper, errorCaptureController),
    override var sessionController: SessionController? = null,
    override val storePictureManager: StorePictureManager = StorePictureManager(applicationContext, networkController),
    consoleLog: ConsoleLog = DefaultConsoleLog(jsEngine),
    timerController: TimerController = DefaultTimerController(jsEngine, scope),
    jsNetworkController: JSNetworkController = DefaultJSNetworkController(networkController, jsEngine, scope),
    override val biddingController: BiddingController = createBiddingController(jsEngine),
    override val presenterFactory: PresenterFactory = DefaultPresenterFactory(jsEngine, scope),
    override val webViewFactory: WebViewFactory = WebViewFactory(applicationContext, preloadController),
    audioEventPublisher: AudioEventPublisher = DefaultAudioEventPublisher(jsEngine, scope),
) : ApplicationModule {

    // Child components receive this component's scope, so cancelling it also stops their work.
    override fun createRequiredInformationComponent(
        activityResultListener: ActivityResultListener,
        imageCacheManager: ImageCacheManager,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInformation>,
    ): RequiredInformationComponent {
        return RequiredInformationComponent(activityResultListener, imageCacheManager, uiComponents, requiredInformation, scope)
    }

    // Gets the same shared scope as every other component built here.
    override fun createActivityComponent(
        activityResultListener: ActivityResultListener,
        uiComponents: UiComponents,
    ): ActivityComponent {
        return ActivityComponent(activityResultListener, uiComponents, scope)
    }

    // Wraps the module passed in rather than this one, so ad components see whatever module the
    // caller supplies.
    override fun createAdComponent(
        applicationModule: ApplicationModule,
        ad: a,
        activityResultListener: AdActivityResultListener,
        eventPublisher: EventPublisher,
        fullScreenSharedConnector: FullScreenSharedConnector,
    ): AdComponent {
        // Every ad gets a fresh connection dialog, connection monitor and video tracking delegate,
        // while all application-wide members come from the shared module.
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
