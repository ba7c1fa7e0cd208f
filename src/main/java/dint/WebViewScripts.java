/*
 * Runs a script by casting the host to the SDK type d and calling b with a null second argument. A
 * host of any other class fails with ClassCastException.
 */
package dint;

import com.hyprmx.android.sdk.webview.d;

public final class WebViewScripts {

    public static void evaluate(WebViewHost host, String script) {
        ((d) host).b(script, null);
    }
}
