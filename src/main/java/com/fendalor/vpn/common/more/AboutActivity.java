/*
 * Shows the app name and a fixed version label, and wires three rows. The update row opens the
 * market listing for this package, the privacy row opens the policy page in ProxyInfoActivity, and
 * back delegates to onBackPressed.
 */
package com.fendalor.vpn.common.more;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fendalor.vpn.common.ui.CommonActivity;

import core.StringIds;

import nonjuror.MarketUtil;

import transitively.R;

public class AboutActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        // The layout must be set first, or every findViewById in initViews returns null.
        initViews();
    }

    private void initViews() {
        // title
        TextView tvAppName = findViewById(R.id.about_app_name_tv);
        tvAppName.setText(StringIds.app_name_str);

        TextView tvAppVer = findViewById(R.id.about_app_version_tv);
        // The version text is a literal and is not read from the package info.
        tvAppVer.setText("RELEASE 2.3.915");

        // clicks
        findViewById(R.id.about_check_for_updates_layout).setOnClickListener(this::onCheckUpdatesClicked);
        findViewById(R.id.about_privacy_policy_layout).setOnClickListener(this::onPrivacyPolicyClicked);
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onCheckUpdatesClicked(View view) {
        // Passes this app's own package name, so the listing shown is this app's.
        MarketUtil.openMarket(this, getPackageName());
    }

    private void onPrivacyPolicyClicked(View view) {
        ProxyInfoActivity.openUrl(this, "https://app.example/static/vpn/privacy-policy.html");
    }
}
