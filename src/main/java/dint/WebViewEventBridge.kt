/*
 * Turns SharedInterface calls into named events sent through an EventPublisher. Arguments are
 * packed into maps with string keys. Most calls only notify and ignore the result of publish.
 * onRenderProcessGone, isReady, shouldLoadAboutBlank, onJavascriptDialog, openFileChooser and
 * getWebViewConfiguration read the result back as a Boolean or String. The only state the bridge
 * holds is the publisher.
 */
package dint

import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse

import checkers.EventPublisher

import com.hyprmx.android.sdk.utility.HyprMXLog

class WebViewEventBridge(val  eventPublisher: EventPublisher) : SharedInterface {

    /**
     * The result is read through its text. Only text equal to "true", ignoring case, gives true,
     * so a null result becomes "null" and gives false.
     */
    override fun onRenderProcessGone() = eventPublisher.publish("onWebViewCrash", null).toString().toBoolean()

    /**
     * The safe cast makes a null or non-Boolean result count as false.
     */
    override fun isReady(): Boolean =  eventPublisher.publish("isReady", null) as? Boolean == true

    /**
     * The handler must return a String. Any other result, null included, makes the cast throw.
     */
    override fun getWebViewConfiguration(): String =  eventPublisher.publish("getWebViewConfigurationString", null) as String

    override fun shouldLoadAboutBlank() = eventPublisher.publish("shouldLoadAboutBlank", null) as? Boolean == true

    override fun getIdentifier(): String =  eventPublisher.getIdentifier()

    override fun onPermissionRequest(request: PermissionRequest, permissionIdentifier: Int) {
        // The requested resource strings are sent as given, together with the identifier the
        // caller passed in.
        eventPublisher.publish("permissionRequest", mapOf(
                "permissions" to request.resources,
                "permissionId" to permissionIdentifier))
    }

    override fun attachNativeObject(nativeObject: Any) {
        eventPublisher.addInterface(nativeObject)
    }

    /**
     * Only the URL, message and cancel flag are published. The handler's result must be a Boolean,
     * or the cast throws.
     */
    override fun onJavascriptDialog(showCancel: Boolean, url: String,
                                   message: String, jsResult: JsResult) = eventPublisher.publish("javaScriptAlertAttempt", mapOf(
                                                   "url" to url,
                                                   "message" to message,
                                                   "showCancel" to showCancel)) as Boolean

    override fun onPositionChanged(width: Float, height: Float) {
        eventPublisher.publish("webViewSizeChange", mapOf(
                "height" to height,
                "width" to width))
    }

    override fun notifyClosed() {
        eventPublisher.publish("onClose", null)
    }

    override fun onReceivedError(description: String, errorCode: String, url: String) {
        eventPublisher.publish("onReceivedError", mapOf(
                "errorMessage" to description,
                "errorCode" to errorCode,
                "url" to url))
    }

    override fun invokeMethod(methodName: String, body: String?) {
        HyprMXLog.d("onJSMessage($methodName, $body")
        eventPublisher.publish("onJSMessage", mapOf(
                        "name" to methodName, "body" to body
                ))
    }

    override fun onHistoryChanged(canNavigateBack: Boolean, canNavigateForward: Boolean, currentIndex: Int,
                                  currentUrl: String?, currentHost: String?, currentTitle: String?, history: ArrayList<String>) {
        // The history list is sent as an array in the order it was built.
        eventPublisher.publish("onHistoryChanged", mapOf(
                "canNavigateBack" to canNavigateBack,
                "canNavigateForward" to canNavigateForward,
                "currentIndex" to currentIndex,
                "currentUrl" to currentUrl,
                "currentHost" to currentHost,
                "currentTitle" to currentTitle,
                "history" to history.toTypedArray()))
    }

    override fun onPageFinished(url: String) {
        eventPublisher.publish("onPageFinished",  mapOf("url" to url))
    }

    /**
     * As with dialogs, the handler must return a Boolean for the cast to succeed.
     */
    override fun openFileChooser(fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean = eventPublisher.publish("openFileChooser", mapOf(
                        "acceptTypes" to fileChooserParams.acceptTypes
                    )) as Boolean


    override fun onPageStarted(url: String) {
        eventPublisher.publish("onPageStarted", mapOf("url" to url))
    }

    override fun reportUrl(value: String) {
        // This doesn't publish an event. The value goes to the publisher's setValue instead.
        eventPublisher.setValue(value)
    }

    override fun shouldInterceptRequest(url: String, scheme: String?, isMainFrame: Boolean): WebResourceResponse? {
        eventPublisher.publish("shouldInterceptRequest", mapOf(
                "url" to url,
                "isMainFrame" to isMainFrame,
                "scheme" to scheme
        ))
        // The event is only a notification. Returning null lets the WebView load every request
        // itself.
        return null
    }

}
