package seltanex

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import checkers.ActivityResultListener
import checkers.EventPublisher
import com.hyprmx.android.sdk.api.data.a
import deeply.FullScreenSharedConnector
import dint.PreloadedWebViewProvider
import halves.InternetConnectionDialog
import heterosphere.PowerSaveMode
import kotlinx.coroutines.CoroutineScope
import tellazo.NetworkConnectionMonitor
import thirdparty.ThirdPartyContentController
import viewcontroller.HyprMXBaseViewController
import viewcontroller.HyprMXBaseViewControllerListener

typealias BaseViewControllerListener = HyprMXBaseViewControllerListener

/** An offer's screen: its state is the ad view model's, so that a recreated screen finds it. */
abstract class BaseViewController(
    activity: AppCompatActivity,
    savedState: Bundle?,
    listener: BaseViewControllerListener,
    activityResultListener: ActivityResultListener,
    powerSaveMode: PowerSaveMode,
    webViewFactory: PreloadedWebViewProvider,
    val contentController: ThirdPartyContentController?,
    ad: a,
    scope: CoroutineScope,
    networkConnectionMonitor: NetworkConnectionMonitor,
    internetConnectionDialog: InternetConnectionDialog,
    eventPublisher: EventPublisher,
    fullScreenSharedConnector: FullScreenSharedConnector,
) : HyprMXBaseViewController(
    activity, savedState, listener, activityResultListener, powerSaveMode, webViewFactory, null, ad, scope,
    networkConnectionMonitor, internetConnectionDialog, eventPublisher, fullScreenSharedConnector
) {
    val offerState = OfferState(eventPublisher)

    /** Set once the offer's screen closed its content. */
    var closed = false

    fun contentLayout(): ViewGroup = layout

    /** Runs a script in the offer's page. */
    open fun runJavascript(script: String) {}

    override fun evaluateScript(script: String) = runJavascript(script)

    open fun restoreState(savedInstanceState: Bundle) {}

    override fun onRestoreInstanceState(savedInstanceState: Bundle) = restoreState(savedInstanceState)
}

/** The offer's state, as the ad's view model keeps it. */
class OfferState(private val eventPublisher: EventPublisher) {
    fun isPayoutComplete() = eventPublisher.publish("isPayoutComplete", null) == true

    fun thankYouUrl() = eventPublisher.publish("thankYouUrl", null) as? String

    /** Tells the view model that the offer's screen closed without its thank-you page. */
    fun onOfferClosed() {
        eventPublisher.publish("onOfferClosed", null)
    }
}
