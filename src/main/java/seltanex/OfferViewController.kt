/*
 * Hosts an offer in an activity on top of BaseViewController, which receives every constructor
 * argument except the client error controller, kept here instead. setupLayout builds a black offer
 * container holding the web view, plus a hidden, full-size black container for full-screen video.
 * restoreState decides whether the activity stays open on recreation. After a completed payout
 * with a thank-you URL it passes that URL to the web view and returns; otherwise it marks the
 * offer closed, releases the content session and finishes the activity.
 */
package seltanex

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import halves.InternetConnectionDialog

import checkers.ActivityResultListener
import checkers.EventPublisher

import com.hyprmx.android.sdk.api.data.a
import com.hyprmx.android.sdk.utility.HyprMXLog
import com.hyprmx.android.sdk.utility.t

import solvatro.ClientErrorController

import deeply.FullScreenSharedConnector

import kotlinx.coroutines.CoroutineScope

import tellazo.NetworkConnectionMonitor

import heterosphere.PowerSaveMode

import resources.R

import thirdparty.ThirdPartyContentController

import dint.PreloadedWebViewProvider
import dint.loadUrl

class OfferViewController(
    activity: AppCompatActivity,
    bundle: Bundle?,
    ad: a,
    hyprMXBaseViewControllerListener: BaseViewControllerListener,
    webViewFactory: PreloadedWebViewProvider,
    clientErrorController: ClientErrorController,
    activityResultListener: ActivityResultListener,
    thirdPartyContentController: ThirdPartyContentController?,
    powerSaveMode: PowerSaveMode,
    scope: CoroutineScope,
    networkConnectionMonitor: NetworkConnectionMonitor,
    internetConnectionDialog: InternetConnectionDialog,
    eventPublisher: EventPublisher,
    fullScreenSharedConnector: FullScreenSharedConnector,
) : BaseViewController(
    activity,
    bundle,
    hyprMXBaseViewControllerListener,
    activityResultListener,
    powerSaveMode,
    webViewFactory,
    thirdPartyContentController,
    ad,
    scope,
    networkConnectionMonitor,
    internetConnectionDialog,
    eventPublisher,
    fullScreenSharedConnector
) {

    /**
     * Kept here because the base class is not given it; restoreState uses it to report a completed
     * payout that has no thank-you URL.
     */
    val clientErrorController = clientErrorController

    /**
     * lateinit because it is assigned in setupLayout; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var offerContainer: RelativeLayout
    /**
     * Stays null until setupLayout runs.
     */
    var fullScreenVideoContainer: RelativeLayout? = null

    override fun runJavascript(script: String) {
        // Prefixes the script with the javascript: scheme, so "foo()" reaches loadUrl as
        // "javascript:foo()".
        loadUrl(webView, "javascript:$script")
    }

    override fun restoreState(savedInstanceState: Bundle) {
        if (offerState.isPayoutComplete()) {
            // A completed payout shows the thank-you page instead of closing
            if (offerState.thankYouUrl() != null) {
                HyprMXLog.d("loading thank you url")
                // thankYouUrl() is read again here, and let runs only if that second read is still
                // non-null.
                offerState.thankYouUrl()?.let { webView.b(it, null) }
                // Returning skips activity.finish(), so the activity stays open on the thank-you
                // page.
                return
            }
            // A completed payout with no thank-you URL is reported as an internal SDK error and
            // then closed like an unfinished offer.
            clientErrorController.dispatchError(
                t.HYPRErrorTypeSDKInternalError,
                "thank you url cannot be null, when payout is complete.",
                4
            )
            offerState.onOfferClosed()
            closed = true
            // The handle is closed and nulled before the session is cleared, so a later pass finds
            // nothing left to close.
            contentController?.let { controller ->
                controller.session?.let { session ->
                    session.handle?.close()
                    session.handle = null
                }
                controller.session = null
            }
        } else {
            // An offer whose payout is not complete is not resumed after recreation; it is closed
            // the same way.
            offerState.onOfferClosed()
            closed = true
            contentController?.let { controller ->
                controller.session?.let { session ->
                    session.handle?.close()
                    session.handle = null
                }
                controller.session = null
            }
        }
        // Reached on every path except the thank-you return, so each close ends the activity.
        activity.finish()
    }

    override fun setupLayout() {
        // The base layout is built first; the containers below are added into its contentLayout().
        super.setupLayout()
        offerContainer = RelativeLayout(activity).apply {
            id = R.id.hyprmx_offer_container
            setBackgroundColor(Color.BLACK)
        }
        contentLayout().addView(offerContainer, adViewLayout)

        webView.apply {
            id = R.id.hyprmx_primary_web_view
            setBackgroundColor(Color.BLACK)
        }

        // The web view is nested in the offer container rather than added to the content layout
        // directly.
        offerContainer.addView(webView, adViewLayout)
        fullScreenVideoContainer = RelativeLayout(activity).apply {
            id = R.id.hyprmx_full_screen_video_container
            visibility = View.INVISIBLE
            setBackgroundColor(Color.BLACK)
        }
        // Added last, so it follows the offer container in child order; INVISIBLE keeps it
        // measured at full size but not drawn until it is shown.
        contentLayout().addView(
            fullScreenVideoContainer, RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }
}
