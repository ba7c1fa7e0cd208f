package viewcontroller

import android.view.ViewGroup
import android.view.ViewTreeObserver

/** What a view controller asks of the activity that hosts it. */
interface HyprMXBaseViewControllerListener {
    /** The placement whose ad the screen shows. */
    fun a(): String
}

/** Drops a date-set listener's target once the dialog's window detaches. */
class ClearOnDetachListener(private val dateSetListener: DetachableDateSetListener) : ViewTreeObserver.OnWindowAttachListener {
    override fun onWindowAttached() {}

    override fun onWindowDetached() {
        dateSetListener.listener = null
    }
}

/** The user left an offer: the script is told the ad closed, and the screen goes. */
internal fun onOfferCancelled(controller: HyprMXBaseViewController) {
    controller.onClose()
    controller.finishActivity()
}

/** Stops the ad's page while its screen is not shown. */
internal fun releaseDisplay(controller: HyprMXBaseViewController) {
    controller.webView.a.onPause()
    controller.pauseAd()
}

/** Takes the web view off the screen and ends it. */
internal fun releaseWebView(controller: HyprMXBaseViewController) {
    (controller.webView.parent as? ViewGroup)?.removeView(controller.webView)
    controller.webView.a()
}
