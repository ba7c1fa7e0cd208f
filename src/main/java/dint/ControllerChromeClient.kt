package dint

import android.net.Uri
import android.os.Message
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Hands a web view's page requests to its controller: permissions (each numbered from
 * firstPermissionId on), file choosers, alert and confirm dialogs, and new windows, whose first URL
 * goes to the controller's filter.
 */
class ControllerChromeClient(val controller: WebViewController, firstPermissionId: Int) : WebChromeClient() {
    private var nextPermissionId = firstPermissionId

    override fun onPermissionRequest(request: PermissionRequest) = controller.onPermissionRequest(request, nextPermissionId++)

    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams) =
        controller.onShowFileChooser(webView, filePathCallback, fileChooserParams)

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult) =
        controller.onJavascriptDialog(false, url, message, result)

    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult) =
        controller.onJavascriptDialog(true, url, message, result)

    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        val window = WebView(view.context)
        window.webViewClient = NewWindowWebViewClient(window, this)
        (resultMsg.obj as WebView.WebViewTransport).webView = window
        resultMsg.sendToTarget()
        return true
    }
}
