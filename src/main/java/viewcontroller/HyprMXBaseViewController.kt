/*
 * Base controller for a full-screen ad screen hosted by an AppCompatActivity. It fetches a
 * preloaded web view during construction, builds a black root RelativeLayout, and reports the
 * layout size in dp whenever it changes. Most ad calls are forwarded to the
 * FullScreenSharedConnector, and dialogs, lifecycle events and image picking are handled by
 * injected helpers. The expected order is construction, then onCreate to build the layout, then
 * onStop and onRestart removing and re-adding the size listener, then onDestroy dismissing dialogs
 * and launching the releases. Coroutines run in this controller's own job on the main dispatcher.
 */
package viewcontroller

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.hyprmx.android.sdk.api.data.a
import com.hyprmx.android.sdk.utility.HyprMXLog
import com.hyprmx.android.sdk.webview.d
import ess.AdComponent
import core.RegisteredViewController
import core.SdkHolder
import checkers.ActivityResultListener
import checkers.EventPublisher
import dint.PreloadedWebViewProvider
import fullscreen.FullScreenNativeObject
import deeply.FullScreenSharedConnector
import fullscreen.FullScreenSharedInterface
import kotlin.coroutines.CoroutineContext
import kotlin.math.floor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lifecycleevents.DefaultLifecycleEventAdapter
import lifecycleevents.LifecycleEventAdapter
import network.NetworkConnectionListener
import tellazo.NetworkConnectionMonitor
import talderix.ActivityResultHandler
import overlay.DefaultHyprMXOverlay
import overlay.HyprMXOverlay
import heterosphere.PowerSaveMode
import presenter.DefaultDialogController
import presenter.DialogListener
import presenter.DialogPresenter
import presenter.DialogView
import resources.R
import ui.DetachableClickListener
import ui.DisplayUtils
import halves.InternetConnectionDialog
import mamma.ImageCaptureCallback
import talderix.ImageChooserResultHandler

/**
 * Kotlin `by` delegation supplies any interface members not overridden here, and the explicit
 * overrides below take precedence over the delegates.
 */
abstract class HyprMXBaseViewController(
    val activity: AppCompatActivity,
    val savedState: Bundle?,
    val hyprMXBaseViewControllerListener: HyprMXBaseViewControllerListener,
    val activityResultListener: ActivityResultListener,
    val powerSaveMode: PowerSaveMode,
    webViewFactory: PreloadedWebViewProvider,
    val adComponent: AdComponent?,
    val baseAd: a,
    scope: CoroutineScope,
    val mainDispatcher: CoroutineDispatcher,
    val networkConnectionMonitor: NetworkConnectionMonitor,
    val internetConnectionDialog: InternetConnectionDialog,
    private val job: Job,
    eventPublisher: EventPublisher,
    val lifecycleEventAdapter: LifecycleEventAdapter,
    val hyprMXOverlay: HyprMXOverlay,
    val imageCapturer: ActivityResultHandler,
    val fullScreenSharedConnector: FullScreenSharedConnector
) : ViewTreeObserver.OnGlobalLayoutListener,
    androidx.lifecycle.LifecycleObserver,
    DialogView,
    DialogListener,
    CoroutineScope,
        InternetConnectionDialog by internetConnectionDialog,
        NetworkConnectionListener,
        LifecycleEventAdapter by lifecycleEventAdapter,
        ActivityResultHandler by imageCapturer,
        FullScreenSharedInterface,
        FullScreenSharedConnector by fullScreenSharedConnector,
        RegisteredViewController {

    // Uses the main dispatcher, a job tied to the scope's job and the default adapters.
    constructor(
        activity: AppCompatActivity,
        savedState: Bundle?,
        hyprMXBaseViewControllerListener: HyprMXBaseViewControllerListener,
        activityResultListener: ActivityResultListener,
        powerSaveMode: PowerSaveMode,
        webViewFactory: PreloadedWebViewProvider,
        adComponent: AdComponent?,
        baseAd: a,
        scope: CoroutineScope,
        networkConnectionMonitor: NetworkConnectionMonitor,
        internetConnectionDialog: InternetConnectionDialog,
        eventPublisher: EventPublisher,
        fullScreenSharedConnector: FullScreenSharedConnector
    ) : this(
        activity,
        savedState,
        hyprMXBaseViewControllerListener,
        activityResultListener,
        powerSaveMode,
        webViewFactory,
        adComponent,
        baseAd,
        scope,
        Dispatchers.Main,
        networkConnectionMonitor,
        internetConnectionDialog,
        SupervisorJob(scope.coroutineContext[Job]),
        eventPublisher,
        DefaultLifecycleEventAdapter(eventPublisher, scope),
        DefaultHyprMXOverlay(activity, true, 2),
        ImageChooserResultHandler(),
        fullScreenSharedConnector
    )

    /**
     * Rebuilt on each access from the same job. With the secondary constructor, that job is a
     * SupervisorJob whose parent is the outer scope's job. A failing launch therefore does not
     * cancel its siblings, but cancelling the outer scope cancels them all.
     */
    override val coroutineContext: CoroutineContext get() = job + mainDispatcher + CoroutineName("HyprMXBaseViewController")

    /**
     * Set only by finishActivity and read in onStop. Once set, onStop also launches
     * releaseDisplay, and onDestroy launches it again.
     */
    private var releaseOnStop: Boolean = false

    /**
     * Read during init to look up the web view, so the connector must be able to answer before
     * this class finishes constructing.
     */
    override val viewModelIdentifier: String
        get() {
            return fullScreenSharedConnector.viewModelIdentifier
        }

    override val placementName: String
        get() {
            return fullScreenSharedConnector.placementName
        }

    /**
     * Passes this as both DialogView and DialogListener.
     */
    val dialogPresenter = DialogPresenter(DefaultDialogController(), this, this)

    private var isTransitioning = false
    /**
     * Holds the most recent offer-cancel dialog, so onDestroy can dismiss it and the exit handler
     * can check whether it is showing.
     */
    private var offerDialog: AlertDialog? = null
    /**
     * Assigned only in setupLayout. Calling onStop, onRestart or onGlobalLayout before onCreate
     * throws UninitializedPropertyAccessException.
     */
    lateinit var layout: RelativeLayout
        private set
    protected lateinit var adViewLayout: RelativeLayout.LayoutParams
    /**
     * Last reported size in pixels, compared in onGlobalLayout to skip passes where nothing
     * changed.
     */
    private var lastHeight  = 0
    private var lastWidth  = 0

    /**
     * Assigned in init from the preloaded web view provider.
     */
    var webView: d

    companion object {
        @JvmStatic
        fun showOfferCancelAlertDialog(
            controller: HyprMXBaseViewController,
            message: String?,
            exitButtonText: String?,
            continueButtonText: String?
        ) {
            HyprMXLog.d("Displaying offerCancelAlertDialog")
            // The exit button gets the wrapped listener. The continue button has no listener, so
            // clicking it only closes the dialog.
            val wrapped = DetachableClickListener(
                DialogInterface.OnClickListener { dialogInterface, which ->
                    onOfferCancelExitClicked(controller, dialogInterface, which)
                }
            )
            val dialog = AlertDialog.Builder(controller.activity)
                .setMessage(message)
                .setPositiveButton(continueButtonText, null)
                .setNegativeButton(exitButtonText, wrapped)
                .setCancelable(true)
                .setOnCancelListener { dialog -> onOfferCancelDialogCancelled(dialog) }
                .create()
            dialog.setCanceledOnTouchOutside(true)
            // The dialog is created either way, but it is shown only while the activity is not
            // finishing.
            if (!controller.activity.isFinishing) {
                HyprMXLog.d("Displaying offerCancelAlertDialog")
                dialog.show()
            } else {
                HyprMXLog.d("Not displaying offerCancelAlertDialog because activity is finishing")
            }
            wrapped.attachTo(dialog)
            // Stored even when it was not shown, so that onDestroy still dismisses it.
            controller.offerDialog = dialog
        }

        @JvmStatic
        fun onOfferCancelDialogCancelled(dialogInterface: DialogInterface) {
            dialogInterface.dismiss()
        }

        @JvmStatic
        fun onOfferCancelExitClicked(controller: HyprMXBaseViewController, dialogInterface: DialogInterface, which: Int) {
            // Checks the controller's stored dialog, which is the latest one created, rather than
            // the clicked dialogInterface itself.
            if (controller.offerDialog?.isShowing == true) {
                dialogInterface.dismiss()
            }
            // Runs on the controller's own main-thread job, so nothing happens if that job is
            // already cancelled.
            controller.launch {
                onOfferCancelled(controller)
            }
        }
    }

    init {
        // Passes through the attachNativeObject override to the connector, with this controller in
        // both constructor arguments.
        attachNativeObject(FullScreenNativeObject(this, this))
        // Registration is skipped when the registry is null.
        SdkHolder.getInstance().getRegistry()?.register(this)

        // viewModelIdentifier comes from the connector, so it must be usable during construction.
        webView = webViewFactory.getPreloadedWebView(viewModelIdentifier, baseAd.a())
        // The web view is tied to the hosting activity.
        webView.setContainingActivity(activity)
        webView.a(viewModelIdentifier, baseAd.a())

        // -1 can never equal a real width or height, so the first layout pass always reports a
        // size. For example, a first pass of 1080x1920 compares against -1x-1 and is reported.
        lastWidth = -1
        lastHeight = -1
    }

    override fun showAd() {
        fullScreenSharedConnector.showAd()
    }

    override fun hideAd() {
        fullScreenSharedConnector.hideAd()
    }

    /**
     * Routed to the internet connection dialog, not to the connector.
     */
    override fun notifyClosed() {
        internetConnectionDialog.notifyClosed()
    }

    override fun reloadAd() {
        fullScreenSharedConnector.reloadAd()
    }

    override fun isOpen(): Boolean {
        return fullScreenSharedConnector.isOpen()
    }

    override fun showError() {
        fullScreenSharedConnector.showError()
    }

    override fun finishActivity() {
        // The screen is going, so its display is released as soon as it stops.
        releaseOnStop = true
        // Finishing leads the activity through onStop, where releaseOnStop triggers
        // releaseDisplay.
        activity.finish()
    }

    override fun showCancelDialog(message: String?, exitButtonText: String?, continueButtonText: String?) =
        showOfferCancelAlertDialog(this, message, exitButtonText, continueButtonText)

    /** Lays the screen out; the host activity calls it once it is created. */
    open fun onCreate() = setupLayout()

    open fun onRestoreInstanceState(savedInstanceState: Bundle) {}

    /**
     * Events are sent first, then both dialogs are dismissed and the connection dialog is
     * notified. The two releases run in separate coroutines, dispatched to the main thread after
     * this method returns. No order between them is enforced.
     */
    open fun onDestroy() {
        lifecycleEventAdapter.onLifecycleEvent("onDestroy")
        dialogPresenter.controller.dialog?.dismiss()
        offerDialog?.dismiss()
        internetConnectionDialog.notifyClosed()
        launch {
            releaseDisplay(this@HyprMXBaseViewController)
        }
        launch {
            releaseWebView(this@HyprMXBaseViewController)
        }
    }

    fun onStop()  {
        lifecycleEventAdapter.onLifecycleEvent("onStop")
        // Clears the store-position flag while the screen is not visible.
        fullScreenSharedConnector.setHasStorePosition(false)
        // No network callbacks reach this controller while it is stopped.
        networkConnectionMonitor.unregister(this)
        // Stops size reports while stopped; setupLayout and onRestart add the listener.
        this.layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // Only true after finishActivity, so an ordinary stop keeps the display.
        if (releaseOnStop) {
            launch {
                releaseDisplay(this@HyprMXBaseViewController)
            }
        }
    }

    // Reports the layout size in dp whenever it changes.
    override fun onGlobalLayout() {
        val layoutWidth = this.layout.width
        val layoutHeight = this.layout.height
        // Reports when either dimension differs from the last report, so repeated passes at the
        // same size send nothing.
        if (this.lastHeight != layoutHeight || this.lastWidth != layoutWidth) {
            this.lastHeight = layoutHeight
            this.lastWidth = layoutWidth
            // floor drops the fractional dp. For example, a pxToDp result of 359.7 is sent as 359.
            val layoutWidthInDp = floor(DisplayUtils.pxToDp(layoutWidth, activity.baseContext)).toInt()
            // Reads lastHeight, which was set to layoutHeight two lines earlier.
            val layoutHeightInDp = floor(DisplayUtils.pxToDp(this.lastHeight, activity.baseContext)).toInt()
            fullScreenSharedConnector.onSizeChanged(layoutWidthInDp, layoutHeightInDp)
        }
    }

    /**
     * The layout must be assigned before the listener is added, because onGlobalLayout reads
     * this.layout. Calling this again builds a new root view and listens on the new tree.
     */
    open fun setupLayout() {
        this.layout = RelativeLayout(activity).apply {
            this.id = R.id.hyprmx_root_layout
            this.setBackgroundColor(Color.BLACK)
        }
        // Fills the activity and is centred in its parent.
        this.adViewLayout = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)
                .apply {
                    this.addRule(RelativeLayout.CENTER_IN_PARENT)
                }
        // Replaces the activity's whole content view with the new root layout.
        activity.setContentView(this.layout, this.adViewLayout)
        this.layout.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun resumeAd() {
        fullScreenSharedConnector.resumeAd()
    }

    override fun pauseAd() {
        fullScreenSharedConnector.pauseAd()
    }

    /**
     * isReset is ignored. refreshState runs on Dispatchers.Main directly, not on the injected
     * mainDispatcher.
     */
    override suspend fun resetState(isReset: Boolean) {
        withContext(Dispatchers.Main) {
            refreshState()
        }
    }

    /**
     * Also switches to Dispatchers.Main directly before sending the state.
     */
    override suspend fun updateState(state: String?) {
        withContext(Dispatchers.Main) {
            sendMessage(state = state)
        }
    }

    override fun loadUrl(url: String) {
        fullScreenSharedConnector.loadUrl(url)
    }

    override fun setHasStorePosition(hasStorePosition: Boolean) {
        fullScreenSharedConnector.setHasStorePosition(hasStorePosition)
    }

    override fun isLoaded(): Boolean {
        return fullScreenSharedConnector.isLoaded()
    }

    override fun onClose() {
        fullScreenSharedConnector.onClose()
    }

    override fun onOpen() {
        fullScreenSharedConnector.onOpen()
    }

    /**
     * Re-adds the listener removed in onStop. The stored size is kept, so a report is sent only if
     * the size changed while stopped.
     */
    override fun onRestart() {
        this.layout.viewTreeObserver.addOnGlobalLayoutListener(this)
        fullScreenSharedConnector.onRestart()
    }

    override fun isFinished(): Boolean {
        return fullScreenSharedConnector.isFinished()
    }

    override fun onRefresh() {
        fullScreenSharedConnector.onRefresh()
    }

    override fun destroy() {
        fullScreenSharedConnector.destroy()
    }

    /**
     * Has the same effect as the `by` delegation, and is written out explicitly.
     */
    override fun onLifecycleEvent(event: String) {
        lifecycleEventAdapter.onLifecycleEvent(event)
    }

    override fun onRestore() {
        fullScreenSharedConnector.onRestore()
    }

    override fun imageCaptured(url: String?) {
        fullScreenSharedConnector.imageCaptured(url)
    }

    override fun onPermissionResults(permissionResults: ArrayList<String>, requestCode: Int) {
        fullScreenSharedConnector.onPermissionResults(permissionResults, requestCode)
    }

    /**
     * Used by init to hand the FullScreenNativeObject to the connector.
     */
    override fun attachNativeObject(nativeObject: Any) {
        fullScreenSharedConnector.attachNativeObject(nativeObject)
    }

    override fun onFlowStepChanged(flowStepNumber: Int) {
        fullScreenSharedConnector.onFlowStepChanged(flowStepNumber)
    }

    override fun onComplete() {
        fullScreenSharedConnector.onComplete()
    }

    /**
     * The image chooser is launched from the hosting activity through the injected handler.
     */
    override fun captureImage() =
            imageCapturer.launchImageChooser(activity)

    /**
     * The result and callback are passed through unchanged to the same handler that launched the
     * chooser.
     */
    override suspend fun onActivityResult(
        context: Context,
        requestCode: Int,
        resultCode: Int,
        result: Intent?,
        callback: ImageCaptureCallback
    ) =
            imageCapturer.onActivityResult(context, requestCode, resultCode, result, callback)
}
