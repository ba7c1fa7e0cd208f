/*
 * Callbacks a web view's client code reports to its owner, added to invokeMethod and
 * PageEventListener's members. They cover page finish, errors, history changes with the full URL
 * list and current index, permission requests, JavaScript dialogs, file choosers, position changes
 * and loss of the render process. Several return a value to the caller: booleans from
 * onRenderProcessGone, onJavascriptDialog, openFileChooser and shouldLoadAboutBlank, and a
 * WebResourceResponse from shouldInterceptRequest.
 */
package dint;

import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;

import java.util.ArrayList;

import mamma.PageEventListener;

public interface WebViewClientCallbacks extends ScriptEventListener, PageEventListener {

    boolean onRenderProcessGone();

    void notifyClosed();

    void onReceivedError(String description, String errorCode, String url);

    void onPermissionRequest(PermissionRequest request, int permissionId);

    boolean onJavascriptDialog(boolean showCancel, String url, String message, JsResult result);

    void onPositionChanged(float x, float y);

    boolean isReady();

    String getWebViewConfiguration();

    void reportUrl(String url);

    boolean shouldLoadAboutBlank();

    WebResourceResponse shouldInterceptRequest(String url, String scheme, boolean isMainFrame);

    void onHistoryChanged(boolean canNavigateBack, boolean canNavigateForward, int currentIndex,
                          String currentUrl, String currentHost, String currentTitle,
                          ArrayList<String> history);

    void onPageFinished(String url);

    /**
     * Tells of a request to choose a file to upload.
     */
    boolean openFileChooser(WebChromeClient.FileChooserParams fileChooserParams);

    void attachNativeObject(Object nativeObject);

    String getIdentifier();

}
