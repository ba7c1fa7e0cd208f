/*
 * Opens a URL in a WebViewActivity subclass. openUrl puts the URL in the extras under
 * "key_url_bundle" and starts the activity through ActivityLauncher.
 */
package com.fendalor.vpn.common.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fendalor.vpn.common.webview.WebViewActivity;

import nonjuror.ActivityLauncher;

import transitively.R;

public class ProxyInfoActivity extends WebViewActivity {

    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, ProxyInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_url_bundle", url);
        intent.putExtras(bundle);
        ActivityLauncher.startFromActivity(activity, intent);
    }

    @Override
    public void setPageTitle() {
        // The title is always the privacy-policy string, whatever URL was passed.
        setTitle(R.string.privacy_policy);
    }

}
