/*
 * Shows one web page in a screen with a toolbar. onCreate reads the address from the launching
 * intent's extras under "key_url_bundle", finds the web view, loads the address unless it is
 * empty, and sets the privacy policy title. onDestroy destroys the web view and drops the
 * reference.
 */
package com.fendalor.vpn.common.webview;

import android.os.Bundle;
import android.text.TextUtils;

import com.fendalor.vpn.common.ui.ToolbarCommonActivity;

import transitively.R;

/**
 * 打开web页面
 */
public class WebViewActivity extends ToolbarCommonActivity {

    private CustomWebView webView;
    private String url;

    private void readIntentUrl() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            try {
                url = bundle.getString("key_url_bundle");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadPageUrl() {
        // If the extra is missing, url stays null and no page is loaded.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        readIntentUrl();

        // initWebView has to run before loadPageUrl, which calls loadUrl on the field that
        // initWebView sets.
        initWebView();
        loadPageUrl();
        setPageTitle();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        webView = null;
    }

    private void initWebView() {
        webView = findViewById(R.id.wv_common_webview_webview);
    }

    public void setPageTitle() {
        setTitle(R.string.privacy_policy);
    }
}
