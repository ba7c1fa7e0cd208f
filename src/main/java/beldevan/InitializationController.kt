/*
 * Runs the javascript initialization handshake as one suspending call. The constructor exposes
 * this object to javascript as HYPRInitListener. initialize stores a continuation, registers for
 * engine errors and calls initFromNative. The placements, failure and javascript-update callbacks,
 * and script errors, all end through complete, which resumes the caller at most once and
 * unregisters the listener. The OM SDK, logging and sharing-endpoint callbacks launch work in this
 * controller's scope and leave the handshake waiting.
 */
package beldevan

import android.content.Context

import com.hyprmx.android.sdk.utility.HyprMXLog
import com.hyprmx.android.sdk.utility.HyprMXProperties
import com.hyprmx.android.sdk.utility.t

import java.net.URL

import kotlin.Result
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

import galtalio.JsEngine
import galtalio.ErrorListener

import mamma.SdkState

import solvatro.ClientErrorController

/**
 * A controller to handle communication with the javascript initialization controller.
 */
internal
class InitializationController(
    private val
    jsEngine: JsEngine,
    private val
    errorCaptureController: ClientErrorController,
    private val
    context: Context,
    scope: CoroutineScope
) :
    InitializationBridge,
    InitializationCallbacks,
    ErrorListener,
    CoroutineScope {

    // Work launched by this controller runs in a child scope named after it.
    private
    val controllerScope = scope + CoroutineName("InitializationController")

    override
    val coroutineContext: CoroutineContext
        get() = controllerScope.coroutineContext

    private
    lateinit var
    listener: InitializationListener

    private
    var
    /**
     * Non-null only between initialize and the first complete. This lets complete detect duplicate
     * terminal callbacks.
     */
    resumption: Continuation<InitEvent>? = null

    init {
        jsEngine.setGlobalProperty("HYPRInitListener", this)
    }

    suspend
    fun
    initialize(listener: InitializationListener): InitEvent =
        suspendCoroutine { continuation ->
            resumption = continuation
            this.listener = listener

            val baseUrl = URL(HyprMXProperties.baseUrl)

            // A URL with explicit port 8443 gives "host:8443". When no port is given, URL reports
            // -1, and the host alone is sent.
            val baseUrlForCommand =
                if (baseUrl.port != -1) {
                    "${baseUrl.host}:${baseUrl.port}"
                }
                else {
                    baseUrl.host
                }

            // Registering before evaluate lets script errors raised by initFromNative itself reach
            // report and end the wait.
            jsEngine.listeners.add(this)
            jsEngine.evaluate(
                "globalThis.initializationController.initFromNative('$baseUrlForCommand', ${SdkState.initParameter});"
            )

            // Resumed by complete() once the javascript reports back.
        }

    override
    fun
    initializationSuccessWithPlacements(placementsJsonString: String, automationDebugPort: Int) {
        // Stores the debug port on the current SdkState controller, if one exists, before
        // finishing with the placements JSON.
        SdkState.controller?.apply { this.automationDebugPort = automationDebugPort }
        complete(PlacementsReceived(placementJSON = placementsJsonString))
    }

    private
    fun
    complete(event: InitEvent) {
        val continuation = resumption

        // A later terminal callback finds no continuation and only reports an error, so the first
        // event always decides the outcome.
        if (continuation == null) {
            errorCaptureController.dispatchError(
                t.HYPRErrorTypeSDKInternalError,
                "Initialization received complete already. Ignoring ${event::class.java.simpleName}",
                4
            )
            return
        }

        // Cleared before resuming, so any complete arriving afterwards is treated as a duplicate.
        resumption = null
        continuation.resumeWith(Result.success(event))
        jsEngine.listeners.remove(this)
    }

    // A script error while the handshake waits ends it as a failure, after the engine has told
    // all its listeners.
    override
    fun report(error: ErrorMessage) {
        launch {
            initializationFailed(error.message)
        }
    }

    override
    fun
    initializationFailed(error: String) {
        // The match is a plain substring test, so any message containing "406" ends the handshake
        // as NoUpdate instead of InitializationError.
        if (error.contains("406")) {
            complete(NoUpdate)
        }
        else {
            complete(InitializationError(error))
        }
    }

    override
    fun
    initializeOMSDK(omSdkUrl: String, omPartnerName: String, omApiVersion: String) {
        launch {
            initializeOmSdk(
                context,
                omSdkUrl,
                omPartnerName,
                omApiVersion
            )
        }
    }

    override
    fun setEnableAllLogs(enabled: Boolean) {
        launch {
            enable(enabled)
        }
    }

    override
    fun setSharingEndpoint(sharingEndpoint: String) {
        launch {
            share(sharingEndpoint)
        }
    }

    override
    fun
    updateJavascript(url: String, coreJsVersion: Int, nativeVersion: Int) {
        // coreJsVersion is only logged; the event carries just the URL and native version.
        HyprMXLog.d("updateJavascript to version $coreJsVersion")
        complete(JavascriptUpdate(
            coreJSURL = url,
            nativeVersion = nativeVersion
        ))
    }
}
