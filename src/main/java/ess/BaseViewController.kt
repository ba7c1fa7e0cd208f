/*
 * Web-traffic ad screen built on HyprMXBaseViewController. The constructor hands its dependencies
 * to the base class. Every user action ends in tapped, which publishes a named event on the shared
 * EventPublisher: the header's close, next and finish taps, and the presenter's URL and icon taps.
 * The inner presenter reads the controller's view model id and ad, and it triggers the
 * controller's restore.
 */
package ess

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import checkers.ActivityResultListener
import checkers.EventPublisher
import com.hyprmx.android.sdk.api.data.a
import com.hyprmx.android.sdk.api.data.v
import crenel.SeltaNexHeaderListener
import deeply.FullScreenSharedConnector
import dint.PreloadedWebViewProvider
import halves.InternetConnectionDialog
import heterosphere.PowerSaveMode
import kotlinx.coroutines.CoroutineScope
import pococurante.ViewModelFactory
import tellazo.NetworkConnectionMonitor
import viewcontroller.HyprMXBaseViewController
import viewcontroller.HyprMXBaseViewControllerListener

typealias ViewControllerListener = HyprMXBaseViewControllerListener

/** A web-traffic screen: the user's taps on its header and footer go to the ad's view model. */
abstract class BaseViewController(
    activity: AppCompatActivity,
    savedState: Bundle?,
    val viewControllerListener: ViewControllerListener,
    activityResultListener: ActivityResultListener,
    powerSaveMode: PowerSaveMode,
    webViewFactory: PreloadedWebViewProvider,
    @Suppress("UNUSED_PARAMETER") viewModelFactory: ViewModelFactory?,
    ad: a,
    scope: CoroutineScope,
    networkConnectionMonitor: NetworkConnectionMonitor,
    internetConnectionDialog: InternetConnectionDialog,
    private val eventPublisher: EventPublisher,
    fullScreenSharedConnector: FullScreenSharedConnector,
) : HyprMXBaseViewController(
    activity, savedState, viewControllerListener, activityResultListener, powerSaveMode, webViewFactory, null, ad, scope,
    networkConnectionMonitor, internetConnectionDialog, eventPublisher, fullScreenSharedConnector
), SeltaNexHeaderListener {
    /**
     * An inner-class instance, so its methods reach this controller's viewModelIdentifier, baseAd
     * and onRestore directly.
     */
    val adPresenter = WebTrafficPresenter()

    /**
     * Each header button publishes a fixed event name with no arguments; renaming one of these
     * strings changes which event goes out.
     */
    override fun didTapClose() = tapped("onCloseTapped")
    override fun didTapNext() = tapped("onNextTapped")
    override fun didTapFinish() = tapped("onFinishTapped")

    /**
     * The single exit for outgoing events. Arguments default to null, so header taps publish a
     * null map rather than an empty one.
     */
    private fun tapped(event: String, arguments: Map<String, Any?>? = null) {
        eventPublisher.publish(event, arguments)
    }

    inner class WebTrafficPresenter {
        /** The view model's id, which a new web view binds to. */
        fun viewModelIdentifier() = this@BaseViewController.viewModelIdentifier

        /** The number of pages the ad shows. */
        fun pageCount() = (baseAd as? v)?.c ?: 1

        fun restoreState() = onRestore()
        fun onUrlTapped(url: String) = tapped("onUrlTapped", mapOf("url" to url))
        /**
         * An index of 2 publishes onIconTapped with the map {"index": 2}.
         */
        fun onIconTapped(index: Int) = tapped("onIconTapped", mapOf("index" to index))
    }
}
