/*
 * Sits between one ad web view and sharedInterface. Events from the web view, such as permission
 * requests, file choosers, JavaScript dialogs, downloads and renderer crashes, are forwarded to
 * sharedInterface or answered here. Commands going the other way run on the web view inside
 * coroutines launched in the given scope. State is held between paired calls: a permission request
 * waits in a map until permissionResponse answers it by id, and a file chooser callback waits
 * until imageCaptured delivers a URI. Configuration arrives as JSON and is copied onto the current
 * web view.
 */
package dint

import android.net.Uri
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import android.webkit.WebView

import checkers.EventPublisher

import com.hyprmx.android.sdk.utility.HyprMXLog
import com.hyprmx.android.sdk.webview.d

import halves.UrlFilterResult
import halves.UrlResult

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Most interface members are delegated to the constructor arguments, but several are also
 * overridden explicitly to call the same target; the explicit overrides are what run.
 */
class WebViewController(
    webView: WebViewContainer?,
    viewModelIdentifier: String,
    jsEngine: galtalio.JsEngine,
    val scope: CoroutineScope,
    eventPublisher: EventPublisher,
    val urlFilter: halves.UrlFilter,
    val lifecycleHandler: clonus.LifecycleHandler,
    val sharedInterface: SharedInterface
) : WebViewCallbacks,
    halves.UrlFilter by urlFilter,
    clonus.LifecycleHandler by lifecycleHandler,
    CoroutineScope by scope,
    WebViewJsInterface,
    SharedInterface by sharedInterface {

    /**
     * Read only when each launched coroutine runs, not when the command is issued, so a command
     * still queued when this becomes null does nothing.
     */
    var webView: WebViewContainer? = webView
    /**
     * Holds at most one pending file chooser callback; imageCaptured answers and clears it, and a
     * newer chooser answers it with null.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    var consecutiveFailedLoads: Int = 0

    /**
     * Registers this controller as the native object, then applies the current configuration; with
     * a null webView the parsed update is discarded.
     */
    init {
        attachNativeObject(this)
        updateWebViewConfiguration(getWebViewConfiguration())
    }

    /**
     * Pending permission requests keyed by the id given to onPermissionRequest; a repeated id
     * replaces the earlier request, and permissionResponse removes each entry it answers.
     */
    val webChromePermissionRequests: LinkedHashMap<Int, PermissionRequest> = LinkedHashMap()

    /**
     * launch uses the scope's context, so cancelling that scope also drops queued web view
     * commands that have not started.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun attachNativeObject(nativeObject: Any) {
        sharedInterface.attachNativeObject(nativeObject)
    }

    override fun onLifecycleEvent(event: String) {
        lifecycleHandler.onLifecycleEvent(event)
    }

    override fun updateWebViewConfiguration(data: String) {
        // A missing key or a value the getters cannot read makes JSONObject throw, so the whole
        // update is rejected rather than partly applied.
        val webViewConfiguration = try {
            with(JSONObject(data)) {
                // The background colour is the alpha string followed by the backgroundColor
                // string, so alpha "80" and backgroundColor "FFFFFF" give "80FFFFFF".
                ConfigurationUpdate(
                    isScrollable = getBoolean("isWebViewScrollable"),
                    isScrollBounceEnabled = getBoolean("isWebViewScrollBounceEnabled"),
                    allowsPinchGesture = getBoolean("allowsPinchGesture"),
                    allowsLinkPreview = getBoolean("allowsLinkPreview"),
                    javaScriptEnabled = getBoolean("javaScriptEnabled"),
                    domStorageEnabled = getBoolean("domStorageEnabled"),
                    overviewModeLoaded  = getBoolean("loadWithOverviewMode"),
                    useWideViewPort = getBoolean("useWideViewPort"),
                    displayZoomControls = getBoolean("displayZoomControls"),
                    builtInZoomControls = getBoolean("builtInZoomControls"),
                    supportsMultipleWindows = getBoolean("supportsMultipleWindows"),
                    backgroundColor = getString("alpha") + getString("backgroundColor"),
                    customUserAgent = getString("customUserAgent"),
                    playbackRequiresUserAction = getBoolean("playbackRequiresUserAction")
                )
            }
        } catch (e: Exception) {
            HyprMXLog.e("Exception parsing config ${e.localizedMessage}")
            null
        }

        // A failed parse only logs, and the web view keeps the configuration it already has.
        if (webViewConfiguration != null) {
            // The container, when set, must be a d for this cast to succeed; with no web view the
            // update is dropped.
            val currentWebView = webView as d?
            if (currentWebView != null) {
                val newConfig = WebViewConfiguration(
                    isScrollable = webViewConfiguration.isScrollable,
                    isScrollBounceEnabled = webViewConfiguration.isScrollBounceEnabled,
                    allowsPinchGesture = webViewConfiguration.allowsPinchGesture,
                    allowsLinkPreview = webViewConfiguration.allowsLinkPreview,
                    javaScriptEnabled = webViewConfiguration.javaScriptEnabled,
                    domStorageEnabled = webViewConfiguration.domStorageEnabled,
                    overviewModeLoaded = webViewConfiguration.overviewModeLoaded,
                    useWideViewPort = webViewConfiguration.useWideViewPort,
                    displayZoomControls = webViewConfiguration.displayZoomControls,
                    builtInZoomControls = webViewConfiguration.builtInZoomControls,
                    supportsMultipleWindows = webViewConfiguration.supportsMultipleWindows,
                    backgroundColor = webViewConfiguration.backgroundColor,
                    customUserAgent = webViewConfiguration.customUserAgent,
                    playbackRequiresUserAction = webViewConfiguration.playbackRequiresUserAction
                )
                // The configuration is stored in f before e() is called, the same e() call made
                // after a crashed WebView is replaced.
                currentWebView.f = newConfig
                currentWebView.e()
            }
        } else {
            HyprMXLog.d("Error parsing webview configuration update event")
        }
    }

    override fun addJavascriptInterface() {
        // Each web view command here follows this pattern: the method returns at once, and the
        // work runs on the web view in a coroutine of this controller's scope.
        launch {
            webView?.addJavascriptInterface()
        }
    }

    override fun resumeJSExecution() {
        launch {
            webView?.resumeJSExecution()
        }
    }

    override fun pauseJSExecution() {
        launch {
            webView?.pauseJSExecution()
        }
    }

    override fun runScript(script: String) {
        launch {
            webView?.runScript(script)
        }
    }

    override fun postUrl(url: String, postParams: String) {
        launch {
            webView?.postUrl(url, postParams)
        }
    }

    override fun setAdHtml(data: String) {
        launch {
            webView?.setAdHtml(data)
        }
    }

    override fun removeJavascriptInterface() {
        launch {
            webView?.removeJavascriptInterface()
        }
    }

    override fun filterDownload(url: String, mimeType: String): UrlFilterResult = urlFilter.filterDownload(url, mimeType)

    override fun filterNavigation(followRedirects: Boolean, url: String): UrlFilterResult = urlFilter.filterNavigation(followRedirects, url)

    override fun filterUrl(url: String): String = urlFilter.filterUrl(url)

    override fun setCatalogFramePost(data: String) {
        launch {
            webView?.setCatalogFramePost(data)
        }
    }

    override fun openFileChooser(fileChooserParams: WebChromeClient.FileChooserParams): Boolean = sharedInterface.openFileChooser(fileChooserParams)

    /**
     * Receives the WebView's file chooser callback, and the boolean from sharedInterface becomes
     * this method's result.
     */
    fun onShowFileChooser(
        webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
        HyprMXLog.d("onShowFileChooser")
        // An earlier callback still pending is answered with null first, so that request ends
        // instead of being abandoned when the reference is overwritten.
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        return sharedInterface.openFileChooser(fileChooserParams)
    }

    override fun invokeMethod(methodName: String, msg: String?) {
        sharedInterface.invokeMethod(methodName, msg)
    }

    override fun onPositionChanged(x: Float, y: Float) {
        sharedInterface.onPositionChanged(x, y)
    }

    override fun onPermissionRequest(request: PermissionRequest, permissionId: Int) {
        // Stored before forwarding, so a response that arrives later can find the request by
        // permissionId.
        webChromePermissionRequests[permissionId] = request
        sharedInterface.onPermissionRequest(request, permissionId)
    }

    /**
     * sharedInterface decides whether the ad keeps showing, and its answer is also this method's
     * return value.
     */
    override fun onRenderProcessGone(): Boolean {
        HyprMXLog.e("onRenderProcessGone - The webview has reported a crash")
        val showWebView = sharedInterface.onRenderProcessGone()
        val currentWebView = webView as d?
        if (currentWebView != null) {
            // The hash code of the crashed WebView a identifies it in the log.
            HyprMXLog.d("Removing webview {" + currentWebView.a.hashCode())
            currentWebView.removeAllViews()
            // A new WebView is built only when showing continues; otherwise the container is left
            // with no child views.
            if (showWebView) {
                // Replace the crashed WebView with a fresh one wired to this controller
                currentWebView.a = WebViewFactory.create(currentWebView.context)
                currentWebView.e()
                // The replacement gets its client, chrome client and download listener from
                // controller b; if b is null it gets none of them but is still passed to a().
                val controller = currentWebView.b
                if (controller != null) {
                    currentWebView.a.setWebViewClient(ControllerWebViewClient(controller))
                    currentWebView.a.setWebChromeClient(ControllerChromeClient(controller, 0))
                    currentWebView.a.setDownloadListener(controller)
                }
                currentWebView.a(currentWebView.a)
            }
        }
        return showWebView
    }

    override fun navigateBack() {
        launch {
            webView?.navigateBack()
        }
    }

    override fun navigateForward() {
        launch {
            webView?.navigateForward()
        }
    }

    override fun setUrl(url: String) {
        launch { webView?.setUrl(url) }
    }

    override fun onReceivedError(description: String, errorCode: String, url: String) {
        sharedInterface.onReceivedError(description, errorCode, url)
    }

    override fun onJavascriptDialog(showCancel: Boolean, url: String, message: String, jsResult: JsResult): Boolean {
        // Every JsResult is either passed on with the dialog or answered here: cancel for dialogs
        // with a cancel button, confirm otherwise. Returning true keeps the WebView from showing its own
        // dialog.
        if (sharedInterface.onJavascriptDialog(showCancel, url, message, jsResult)) {
            // With no web view to show the dialog, it is cancelled.
            (webView as d?)?.a(showCancel, message, jsResult) ?: jsResult.cancel()
        } else {
            if (showCancel) {
                jsResult.cancel()
            } else {
                jsResult.confirm()
            }
        }
        return true
    }

    override fun reportUrl(url: String) {
        sharedInterface.reportUrl(url)
    }

    /**
     * Delivers the captured image to the callback saved by onShowFileChooser, then clears it so
     * each chooser is answered once; with no pending callback nothing happens.
     */
    override fun imageCaptured(url: String) {
        launch {
            try {
                url.let { imageUri ->
                    filePathCallback?.onReceiveValue(arrayOf(Uri.parse(imageUri)))
                    filePathCallback = null
                }
            } catch (e: Exception) {
                // If delivery fails, the error is only logged and the callback is not cleared.
                HyprMXLog.e("Exception while getting local image uri " + e.localizedMessage)
            }
        }
    }

    override fun permissionResponse(data: String) {
        // Expected: {"permissionId": int, "permissions": [{"permission": string, "granted": bool}, ...]}
        with(JSONObject(data)) {
            // Parsing happens outside the try below, so malformed JSON throws out of this method
            // and the stored request stays in the map.
            val permissionId = getInt("permissionId")
            val grantedPermissionsJsonArray = getJSONArray("permissions")

            // A repeated permission name keeps its last granted value; for [{A, true}, {B, false}]
            // the map is {A: true, B: false} and only A is granted.
            val responseMap: MutableMap<String, Boolean> = HashMap()
            for (i in 0 until grantedPermissionsJsonArray.length()) {
                val grantedPermission = grantedPermissionsJsonArray.getJSONObject(i)
                val permission = grantedPermission.getString("permission")
                val isGranted = grantedPermission.getBoolean("granted")
                responseMap[permission] = isGranted
            }

            // Removed before answering, so each request is answered at most once; an unknown or
            // already answered id gives null and nothing is sent.
            val request = webChromePermissionRequests.remove(permissionId)
            try {
                val filteredGrantedPermissions = responseMap.filter { it.value }
                val filteredGrantedPermissionsList =
                    filteredGrantedPermissions.entries.map { it.key }

                // With no granted entries, including an empty array, the whole request is denied.
                if (filteredGrantedPermissionsList.isNotEmpty()) {
                    request?.grant(filteredGrantedPermissionsList.toTypedArray())
                } else {
                    request?.deny()
                }
            } catch (exception: Exception) {
                HyprMXLog.e("Exception while adjusting permissions: ${exception.localizedMessage}")
            } catch (exception: Error) {
                HyprMXLog.e("Error while adjusting permissions: ${exception.localizedMessage}")
            }
        }
    }

    override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
        HyprMXLog.d("onDownloadStart $url with type $mimetype")

        // Only a UrlResult starts a download through the web view's b(), using the URL the filter
        // returned, which may differ from the original; any other result drops the download.
        val downloadResponse = urlFilter.filterDownload(url, mimetype)
        if (downloadResponse is UrlResult) {
            (webView as d?)?.b(downloadResponse.url, null)
        }
    }

    override fun shouldInterceptRequest(url: String, data: String?, isVideo: Boolean): WebResourceResponse? {
        return sharedInterface.shouldInterceptRequest(url, data, isVideo)
    }
}
