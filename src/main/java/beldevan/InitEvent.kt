package beldevan

import android.content.Context
import com.hyprmx.android.sdk.utility.HyprMXLog

/** What the script's initialization handshake came to. */
internal abstract class InitEvent

/** The script server answered 406: the running script is not accepted and no update is offered. */
internal object NoUpdate : InitEvent()

/** What fetching a core script came to. */
internal sealed class JavascriptUpdateResult

/** What an update or rollback of the core script came to. */
internal sealed class InitResult

internal object NoChange : InitResult()

internal object UpdateTimedOut : InitResult()

/** The handshake's final answers, which the script calls on HYPRInitListener. */
internal interface InitializationBridge {
    fun initializationSuccessWithPlacements(placementsJsonString: String, automationDebugPort: Int)
    fun initializationFailed(error: String)
    fun updateJavascript(url: String, coreJsVersion: Int, nativeVersion: Int)
}

/** The script's other calls on HYPRInitListener during the handshake. */
internal interface InitializationCallbacks {
    fun initializeOMSDK(omSdkUrl: String, omPartnerName: String, omApiVersion: String)
    fun setEnableAllLogs(enabled: Boolean)
    fun setSharingEndpoint(sharingEndpoint: String)
}

/** The party an initialization runs for. */
internal interface InitializationListener

class ErrorMessage(val message: String)

interface ErrorReporter {
    fun report(error: ErrorMessage)
}

/** The Open Measurement SDK is not part of this build, so its start is only logged. */
internal fun initializeOmSdk(context: Context, omSdkUrl: String, omPartnerName: String, omApiVersion: String) {
    HyprMXLog.d("Open Measurement $omPartnerName $omApiVersion from $omSdkUrl is not available for ${context.packageName}")
}

internal fun enable(enabled: Boolean) = HyprMXLog.enableAllLogs(enabled)

/** This build shares no logs: the endpoint the script names is only logged. */
internal fun share(sharingEndpoint: String) = HyprMXLog.d("Log sharing endpoint: $sharingEndpoint")
