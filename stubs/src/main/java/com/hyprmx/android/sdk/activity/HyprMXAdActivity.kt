// Stand-in for the HyprMX SDK's full-screen ad activity (the SDK is not served by any registry):
// shows the ad of the script's view model named in its intent, on the web-traffic screen
// (ess.SeltaNexController) or the offer screen (seltanex.OfferViewController), and hands the
// screen its lifecycle, back presses and activity results.
package com.hyprmx.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import checkers.ActivityResultListener
import checkers.AdActivityResultListener
import checkers.DefaultEventPublisher
import checkers.DefaultPresenterFactory
import com.hyprmx.android.sdk.api.data.a
import com.hyprmx.android.sdk.api.data.v
import deeply.DefaultFullScreenSharedConnector
import ess.SeltaNexController
import kotlinx.coroutines.launch
import mamma.ApplicationComponent
import mamma.SdkRuntime
import org.json.JSONObject
import seltanex.OfferViewController
import viewcontroller.HyprMXBaseViewController
import viewcontroller.HyprMXBaseViewControllerListener

class HyprMXAdActivity : AppCompatActivity(), HyprMXBaseViewControllerListener, ActivityResultListener, AdActivityResultListener {
    private lateinit var ad: a
    private var screen: HyprMXBaseViewController? = null

    /** The screen's view controller. */
    val controller get() = screen!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val (component, viewModel) = sdkViewModel() ?: return
        val ad = a.fromJson(intent.getStringExtra(EXTRA_PLACEMENT)!!, JSONObject(intent.getStringExtra(EXTRA_AD)!!))
        this.ad = ad
        val publisher = DefaultEventPublisher(component.jsEngine, "fullscreen", viewModel)
        val parts = component.createAdComponent(component, ad, this, publisher, DefaultFullScreenSharedConnector(publisher, ad.a())).dependencies
        screen = if (ad is v) SeltaNexController(
            this, savedInstanceState, component.distributorId, ad, this, component.eventController, component.imageCacheManager,
            component.webViewFactory, this, component.presenterFactory, component.powerSaveModeListener, component.scope,
            parts.networkConnectionMonitor, parts.internetConnectionDialog, parts.eventPublisher, parts.fullScreenSharedConnector,
        ) else OfferViewController(
            this, savedInstanceState, ad, this, component.webViewFactory, component.errorCaptureController, this, null,
            component.powerSaveModeListener, component.scope, parts.networkConnectionMonitor, parts.internetConnectionDialog,
            parts.eventPublisher, parts.fullScreenSharedConnector,
        )
        controller.onCreate()
        if (savedInstanceState == null) controller.onOpen()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        screen?.onRestoreInstanceState(savedInstanceState)
    }

    override fun onRestart() {
        super.onRestart()
        screen?.onRestart()
    }

    override fun onStop() {
        super.onStop()
        screen?.onStop()
    }

    override fun onDestroy() {
        screen?.onDestroy()
        super.onDestroy()
    }

    @Deprecated("The screen's view model decides what back does")
    override fun onBackPressed() {
        screen?.onLifecycleEvent("onBackPressed") ?: super.onBackPressed()
    }

    @Deprecated("Results of the screens' own requests")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        screen?.let { it.launch { it.onActivityResult(this@HyprMXAdActivity, requestCode, resultCode, data, it) } }
    }

    override fun a() = ad.a()

    companion object {
        /** The running SDK and the script's view model that the activity's intent names; without them the activity finishes. */
        internal fun Activity.sdkViewModel(): Pair<ApplicationComponent, String>? {
            val component = SdkRuntime.component
            val viewModel = intent.getStringExtra(DefaultPresenterFactory.EXTRA_VIEW_MODEL)
            if (component != null && viewModel != null) return component to viewModel
            finish()
            return null
        }

        const val EXTRA_PLACEMENT = "hyprmx.placementName"
        const val EXTRA_AD = "hyprmx.ad"
    }
}
