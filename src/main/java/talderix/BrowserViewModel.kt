/*
 * Backs a browser overlay screen, handing coroutine scope, lifecycle and shared-model behaviour to
 * the objects passed in. Construction adds a JsBridge native object, registers the model with the
 * SdkHolder registry if one exists and resets the controls: back and forward disabled, title
 * blank, close enabled. release clears the activity's links back to this model, finishes it and
 * drops every view and context reference. cancel, close and dismiss share one flag, so only the
 * first of them to run reaches sharedInterface.
 */
package talderix

import android.content.Context

import checkers.EventPublisher
import checkers.PermissionsResultListener

import clonus.LifecycleHandler

import com.hyprmx.android.sdk.overlay.HyprMXBrowserActivity

import kotlinx.coroutines.CoroutineScope

import galtalio.JsEngine

import mamma.CloseActions
import core.SdkHolder

internal class BrowserViewModel(
    private var browserView: BrowserView?,
    viewModelIdentifier: String,
    jsEngine: JsEngine,
    val coroutineScope: CoroutineScope,
    eventPublisher: EventPublisher,
    private val lifeCycleHandler: LifecycleHandler,
    private val sharedInterface: SharedModel
) : CoroutineScope by coroutineScope,
    LifecycleHandler by lifeCycleHandler,
    BrowserContract,
    SharedModel by sharedInterface,
    CloseActions,
    PermissionsResultListener {

    var showView: OverlayHandle? = null
    var context: Context? = null
    /**
     * Never reset, so once any close action runs, all later ones are ignored for this object's
     * life.
     */
    private var isClosing = false

    // region Lifecycle

    init {
        addNativeObject(JsBridge(this, this))
        SdkHolder.getInstance().getRegistry()?.register(this)
        updateControls()
    }

    private fun updateControls() {
        // Every cast and `!!` here requires browserView to be a HyprMXBrowserActivity whose
        // bars are already set, or this throws.
        browserView?.let { (it as HyprMXBrowserActivity).bars!!.navBar.backButton.isEnabled = false }
        browserView?.let { (it as HyprMXBrowserActivity).bars!!.navBar.forwardButton.isEnabled = false }
        browserView?.let { (it as HyprMXBrowserActivity).bars!!.titleBar.title.text = "" }
        browserView?.let { (it as HyprMXBrowserActivity).bars!!.titleBar.closeButton.isEnabled = true }
    }

    /**
     * Unlike destroy, this also tears down the activity and nulls the fields, so the view and
     * context are not held afterwards.
     */
    override fun release() {
        (browserView as HyprMXBrowserActivity?)?.let {
            // The activity and this model point at each other; clearing the activity's side breaks
            // that cycle before it finishes.
            it.browserViewModel = null
            it.webView = null
        }
        (browserView as HyprMXBrowserActivity?)?.finish()
        sharedInterface.destroy()
        this.browserView = null
        showView = null
        context = null
    }

    override fun destroy() {
        sharedInterface.destroy()
    }

    // endregion

    // region CloseActions

    override fun cancel() {
        if (isClosing) return
        isClosing = true
        sharedInterface.cancel()
    }

    override fun close() {
        if (isClosing) return
        isClosing = true
        sharedInterface.close()
    }

    override fun dismiss() {
        if (isClosing) return
        isClosing = true
        sharedInterface.dismiss()
    }

    // endregion


}
