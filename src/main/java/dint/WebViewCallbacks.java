package dint;

import android.webkit.DownloadListener;

/**
 * One type for every listener a web view owner implements. invokeMethod comes in twice but needs
 * one implementation.
 */
public interface WebViewCallbacks extends clonus.ClientEventListener,
        checkers.BrowserEventListener,
        DownloadListener,
        ScriptEventListener,
        WebViewClientCallbacks {
}
