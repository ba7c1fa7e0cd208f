package com.fendalor.vpn.common.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fendalor.vpn.common.webview.WebViewActivity;

import nonjuror.IntentLauncher;

import transitively.AppResources;

public class ProxyInfoActivity extends WebViewActivity {

    /**
     * Starts this page with the url in the "key_url_bundle" extra.
     */
    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, ProxyInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_url_bundle", url);
        intent.putExtras(bundle);
        IntentLauncher.launch(activity, intent);
    }

    @Override
    public void setPageTitle() {
        setTitle(AppResources.privacy_policy);
    }

}
