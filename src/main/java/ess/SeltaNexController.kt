/*
 * Runs a full-screen ad page made of a web view between a header and a footer. It relays page,
 * step, close and navigation updates to presenters on the main thread, drives a per-second
 * countdown coroutine, and sends footer taps to the ad presenter or the web view. onCreate must
 * run before any other member, since the views and presenters are lateinit fields assigned there.
 */
package ess

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import checkers.ActivityResultListener
import checkers.EventPublisher

import colorful.FooterPresenter

import com.hyprmx.android.sdk.api.data.v
import com.hyprmx.android.sdk.footer.FooterContract
import com.hyprmx.android.sdk.footer.FooterFragment
import com.hyprmx.android.sdk.header.SeltaNexHeaderFragment
import com.hyprmx.android.sdk.utility.HyprMXLog
import com.hyprmx.android.sdk.webview.d

import crenel.SeltaNexHeaderListener
import crenel.SeltaNexHeaderPresenter

import deeply.FullScreenSharedConnector

import dint.PreloadedWebViewProvider
import dint.loadUrl

import halves.ImageCacheManager
import halves.InternetConnectionDialog

import heterosphere.PowerSaveMode

import highlander.R

import pococurante.ViewModelFactory

import solvatro.ErrorController as EventController

import tellazo.NetworkConnectionMonitor

import java.util.Locale
import java.util.UnknownFormatConversionException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as the header listener and as both footer presenter roles by forwarding callbacks to
 * adPresenter or to webView.
 */
class SeltaNexController constructor(
    activity: AppCompatActivity,
    state: Bundle?,
    distributorId: String,
    val ad: v,
    viewControllerListener: ViewControllerListener,
    eventController: EventController,
    val imageCacheManager: ImageCacheManager,
    webViewFactory: PreloadedWebViewProvider,
    activityResultListener: ActivityResultListener,
    viewModelFactory: ViewModelFactory?,
    powerSaveMode: PowerSaveMode,
    scope: CoroutineScope,
    networkConnectionMonitor: NetworkConnectionMonitor,
    internetConnectionDialog: InternetConnectionDialog,
    eventPublisher: EventPublisher,
    fullScreenSharedConnector: FullScreenSharedConnector
) : BaseViewController(
    activity, state, viewControllerListener, activityResultListener, powerSaveMode, webViewFactory,
    viewModelFactory, ad, scope, networkConnectionMonitor, internetConnectionDialog, eventPublisher, fullScreenSharedConnector
), SeltaNexHeaderListener, FooterContract.URLPresenter,
    FooterContract.NavigationPresenter {

    /**
     * All six lateinit fields are assigned in onCreate, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var seltaNexContainer: RelativeLayout
    lateinit var footerPresenter: FooterPresenter
    lateinit var footerFragment: FooterFragment
    lateinit var seltaNexHeaderPresenter: SeltaNexHeaderPresenter
    lateinit var seltaNexHeaderFragment: SeltaNexHeaderFragment
    lateinit var seltaNexLayout: RelativeLayout
    /**
     * The countdown coroutine decrements this once per second, and pauseCountDown leaves it at
     * whatever value it had when the job was cancelled.
     */
    var remainingSeconds: Int = 0
    /**
     * Holds the running countdown loop so that a restart or a pause can cancel it.
     */
    var countDownJob : Job? = null
    /**
     * When true, resetWebView clears it and runs the old view's teardown in a coroutine instead of
     * inline.
     */
    var pendingReset: Boolean = false

    /**
     * Ignores the bundle and lets adPresenter restore its own state.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        adPresenter.restoreState()
    }

    // Formats the remaining seconds as h:mm:ss, m:ss or :ss and shows it in the header
    private fun showCountDown() {
        // Example with 3725 seconds: seconds is 5, minutes is 3720/60 = 62, and 62 % 60 = 2, hours
        // is (62 - 2)/60 = 1.
        val seconds = remainingSeconds % 60
        val minutes = ((remainingSeconds - seconds) / 60) % 60
        val hours = ((((remainingSeconds - seconds) / 60) - minutes) / 60)

        // Continuing the example, 3725 gives "1:02:05", 65 gives "1:05" and 42 gives ":42".
        var countDownText = if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else if (minutes > 0) {
            String.format(Locale.US, "%d:%02d", minutes, seconds)
        } else {
            String.format(Locale.US, ":%02d", seconds)
        }

        // Clears the finish button, the next button and the spinner on every tick so that only the
        // countdown shows.
        seltaNexHeaderPresenter.uiComponents.hideFinishButton()
        seltaNexHeaderPresenter.uiComponents.hideNextButton()
        seltaNexHeaderPresenter.uiComponents.hideProgressSpinner()

        // Wraps the time text in the header config's format string; if that fails, the bare time
        // text set above is shown.
        try {
            countDownText =
                String.format(seltaNexHeaderPresenter.config.e, countDownText)
        } catch (e: UnknownFormatConversionException) {
            HyprMXLog.e("UnknownFormatConversionException formatting time.  Using default time format.")
        }

        seltaNexHeaderPresenter.uiComponents.setCountDown(countDownText)
    }

    /**
     * Each suspend override switches to Dispatchers.Main because the presenters touch views, so
     * callers may use any dispatcher.
     */
    override suspend fun showFinishButton() {
        withContext(Dispatchers.Main) {
            seltaNexHeaderPresenter.showFinishButton()
        }
    }

    override suspend fun setPageInfo(url: String, pageIndex: Int, title: String) {
        withContext(Dispatchers.Main) {
            seltaNexHeaderPresenter.setPageInfo(url, pageIndex, title)
        }
    }

    override suspend fun setInitializationStep(currentInitializationStep: Int) {
        withContext(Dispatchers.Main) {
            seltaNexHeaderPresenter.setInitializationStep(currentInitializationStep)
        }
    }

    override suspend fun setCloseCount(numberOfCloses: String) {
        withContext(Dispatchers.Main) {
            seltaNexHeaderPresenter.setCloseCount(numberOfCloses)
        }
    }

    override suspend fun setForwardEnabled(enabled: Boolean) {
        withContext(Dispatchers.Main) {
            footerPresenter.enableForwardNavigation(enabled)
        }
    }

    /**
     * Stops ticks without resetting remainingSeconds; the header keeps the last shown value.
     */
    override suspend fun pauseCountDown() {
        withContext(Dispatchers.Main) {
            countDownJob?.cancel()
        }
    }

    /**
     * Runs the base handling before updating the footer's back control.
     */
    override suspend fun setBackEnabled(enabled: Boolean) {
        withContext(Dispatchers.Main) {
            super.setBackEnabled(enabled)
            footerPresenter.enableBackwardNavigation(enabled)
        }
    }

    override suspend fun startCountDown(givenSecondsRemaining: String) {
        withContext(Dispatchers.Main) {
            super.startCountDown(givenSecondsRemaining)
            // Non-numeric input becomes 0, so the loop below never runs and the header is not
            // updated.
            remainingSeconds = givenSecondsRemaining.toIntOrNull() ?: 0
            // Cancels any earlier loop so that two jobs never decrement the same counter.
            countDownJob?.cancel()
            // The loop is launched on the controller's own scope. Example: "3" shows 3, 2 and 1,
            // then exits at 0 without showing zero.
            countDownJob = this@SeltaNexController.launch {
                while (remainingSeconds > 0) {
                    showCountDown()
                    delay(1000)
                    remainingSeconds--
                }
            }
        }
    }

    override suspend fun showNextButton() {
        withContext(Dispatchers.Main) {
            seltaNexHeaderPresenter.showNextButton()
        }
    }

    override suspend fun setState(newState: Int) {
        withContext(Dispatchers.Main) {
            seltaNexHeaderPresenter.setState(newState)
        }
    }

    override suspend fun setCloseEnabled(enabled: Boolean) {
        withContext(Dispatchers.Main) {
            seltaNexHeaderPresenter.setCloseEnabled(enabled)
        }
    }

    /**
     * A reload rebuilds the web view instead of reloading the existing one.
     */
    override suspend fun reloadWebView() {
        withContext(Dispatchers.Main) {
            resetWebView()
        }
    }

    /**
     * Detaches the web view from its container before the base class tears down.
     */
    override fun onDestroy() {
        if (webView.parent != null) {
            seltaNexContainer.removeView(webView)
        }
        super.onDestroy()
    }

    // Replaces the current web view with a freshly initialized one in the same place
    private fun resetWebView() {
        // Layout params are taken before removal so that the replacement fills the same slot.
        val layoutParams = webView.layoutParams
        seltaNexContainer.removeView(webView)

        if(pendingReset) {
            pendingReset = false
            val previousWebView = webView
            // The old reference is captured so the coroutine acts on it even after webView is
            // reassigned below.
            launch {
                previousWebView.a.stopLoading()
                previousWebView.a()
            }
        }
        else {
            webView.a.stopLoading()
            webView.a()
        }
        // The new view is bound to the ad presenter's view model identifier and the hosting
        // activity before it is added.
        webView = d(activity.baseContext).apply {
            a(adPresenter.viewModelIdentifier(), viewControllerListener.a())
            setContainingActivity(activity)
        }

        seltaNexContainer.addView(webView, layoutParams)
    }

    override fun onCreate() {
        super.onCreate()

        // Inflates into the base layout with attachToRoot set to true, so the returned view is
        // that root and the lookup finds the page inside it.
        seltaNexLayout = (activity.layoutInflater.inflate(R.layout.hyprmx_web_traffic, layout, true)
            .findViewById<View>(R.id.hyprmx_seltanex) as RelativeLayout)

        // Swaps the placeholder for the web view with the placeholder's layout params; the !!
        // throws if the layout has no stub.
        seltaNexContainer = (seltaNexLayout.findViewById<View>(R.id.seltanex_container) as RelativeLayout).apply {
            val webViewStub = findViewById<View>(R.id.webview_stub)!!
            val webViewStubLayoutParams = webViewStub.layoutParams
            removeView(webViewStub)
            addView(webView, webViewStubLayoutParams)
        }

        val offerContainer = seltaNexLayout.findViewById<View>(R.id.offer_container) as RelativeLayout
        val videoContainer = seltaNexLayout.findViewById<View>(R.id.fullScreenVideoContainer) as RelativeLayout

        // Both fragments come from the activity's layout, and each cast fails if its fragment is
        // absent or of another type.
        footerFragment =
            activity.supportFragmentManager.findFragmentById(R.id.hyprmx_footer_fragment) as FooterFragment

        seltaNexHeaderFragment =
            activity.supportFragmentManager.findFragmentById(R.id.header_fragment) as SeltaNexHeaderFragment

        // The controller itself fills the first two arguments, so footer URL and navigation
        // callbacks return to the methods below.
        footerPresenter = FooterPresenter(
            this,
            this,
            ad.b,
            footerFragment,
            true,
            imageCacheManager
        )
        // Sized by the ad presenter's page count, with this controller as the header's listener.
        seltaNexHeaderPresenter = SeltaNexHeaderPresenter(ad.a, seltaNexHeaderFragment, adPresenter.pageCount(), this)
    }

    /**
     * Logged and passed to adPresenter, which decides how to handle the tap.
     */
    override fun didTapURL(url: String) {
        HyprMXLog.d("did tap url $url")
        adPresenter.onUrlTapped(url)
    }

    override fun didTapIcon(index: Int) {
        HyprMXLog.d("did tap icon at index $index")
        adPresenter.onIconTapped(index)
    }

    /**
     * Back and forward act directly on the web view's own history.
     */
    override fun didTapBack() {
        webView.a.goBack()
    }

    override fun didTapForward() {
        webView.a.goForward()
    }

    /**
     * Runs the script by loading it as a "javascript:" URL in the current web view.
     */
    override fun evaluateScript(script: String) {
        loadUrl(webView, "javascript:$script")
    }
}
