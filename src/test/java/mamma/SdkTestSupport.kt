package mamma

import android.content.pm.PackageInfo
import backend.LocalBackend
import com.hyprmx.android.sdk.core.InitResult
import com.hyprmx.android.sdk.utility.HyprMXProperties
import dint.SystemWebViewAvailability
import kotlinx.coroutines.SupervisorJob
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView

/** Runs the main looper until the condition holds; the SDK's network work runs on other threads. */
fun awaitMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(5)
    }
}

/** The SDK's controller on a phone with a system WebView, against the local script server. */
internal fun newSdk(): HyprMXController {
    HyprMXProperties.baseUrl = LocalBackend.start(0)
    ShadowWebView.setCurrentWebViewPackage(PackageInfo())
    return HyprMXController(HyprMXCoreFactory(), SupervisorJob(), SystemWebViewAvailability(), HyprMXMediation())
}

internal fun HyprMXController.initializeAndWait(distributorId: String = "test-distributor"): InitResult {
    var result: InitResult? = null
    initialize(RuntimeEnvironment.getApplication(), distributorId) { result = it }
    awaitMain { result != null }
    return result!!
}

/** The value of an expression in the running core's script. */
internal fun HyprMXController.script(expression: String) = core!!.components.jsEngine().evaluateForResponse(expression)
