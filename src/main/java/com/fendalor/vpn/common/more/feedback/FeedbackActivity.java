/*
 * Shows the inherited web view screen, titled with the feedback drawer string resource.
 */
package com.fendalor.vpn.common.more.feedback;

import com.fendalor.vpn.common.webview.WebViewActivity;

import transitively.R;

public class FeedbackActivity extends WebViewActivity {

    @Override
    public void setPageTitle() {
        setTitle(R.string.drawer_feedback);
    }
}
