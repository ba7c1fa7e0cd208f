package com.fendalor.vpn.common.more.feedback;

import com.fendalor.vpn.common.webview.WebViewActivity;

import transitively.AppResources;

public class FeedbackActivity extends WebViewActivity {

    /**
     * Only the title is set here; all page behaviour comes from WebViewActivity.
     */
    @Override
    public void initTitle() {
        setTitle(AppResources.drawer_feedback);
    }
}
