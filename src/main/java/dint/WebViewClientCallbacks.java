package dint;

import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;

import java.util.ArrayList;

import mamma.PageEventListener;

public interface WebViewClientCallbacks extends ScriptEventListener, PageEventListener {

    boolean isVideoPlaying();

    void notifyClosed();

    void onConsoleLog(String key, String text, String l);

    /**
     * The platform expects each PermissionRequest to be granted or denied at some point.
     */
    void handlePermissionRequest(PermissionRequest request, int mask);

    /**
     * The implementation must confirm or cancel result, or the page's dialog call stays blocked.
     */
    boolean onJsDialog(boolean popupSupport, String tag, String value, JsResult result);

    void onScaleChanged(float value, float mask);

    boolean isReady();

    String getTitle();

    void onReceivedTitle(String type);

    boolean isPageLoading();

    WebResourceResponse interceptRequest(String id, String type, boolean i);

    void onPageStateChanged(boolean hasListeners, boolean isSaveScrollEnable, int uiVisibilityMask,
                            String contextTitle, String webViewClientScript, String url,
                            ArrayList gestureExclusionPaths);

    void onUrlChanged(String viewPageInfo);

    /**
     * Уведомление о запросе на выбор файла для загрузки
     */
    boolean onShowFileChooser(WebChromeClient.FileChooserParams fileChooserParams);

}
