/*
 * Commands a web view host accepts. They cover back and forward navigation, loading a URL, HTML or
 * POST data, running a script, pausing and resuming JavaScript, and adding or removing the
 * JavaScript interface. Other calls pass in permission, image-capture, frame-post and
 * configuration data, mostly as JSON strings. Each method carries the HyprMX RetainMethodSignature
 * annotation, so its signature is kept as declared. permissionResponse declares JSONException for
 * a malformed action string.
 */
package dint;

import com.hyprmx.android.sdk.annotation.RetainMethodSignature;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public interface WebViewBridge {

    @RetainMethodSignature
    void addJavascriptInterface();

    @RetainMethodSignature
    void imageCaptured(@NotNull String filePath);

    @RetainMethodSignature
    void navigateBack();

    @RetainMethodSignature
    void navigateForward();

    @RetainMethodSignature
    void pauseJSExecution();

    @RetainMethodSignature
    void permissionResponse(@NotNull String jsonAction) throws JSONException;

    @RetainMethodSignature
    void postUrl(@NotNull String url, @NotNull String jsonData);

    @RetainMethodSignature
    void removeJavascriptInterface();

    @RetainMethodSignature
    void resumeJSExecution();

    @RetainMethodSignature
    void runScript(@NotNull String script);

    @RetainMethodSignature
    void setAdHtml(@NotNull String html);

    @RetainMethodSignature
    void setCatalogFramePost(@NotNull String jsonFramePostData);

    @RetainMethodSignature
    void setUrl(@NotNull String url);

    @RetainMethodSignature
    void updateWebViewConfiguration(@NotNull String jsonConfiguration);

}
