package com.fendalor.vpn.common.ui;

import com.fendalor.vpn.common.base.BaseActivity;
import com.fendalor.vpn.dialog.base.LoadingDialogFragment;

/** Base of the app's screens: a BaseActivity that can show a loading spinner over itself. */
public class CommonActivity extends BaseActivity {
    private LoadingDialogFragment loading;

    public void showLoading() {
        if (loading != null && loading.isShowing()) {
            return;
        }
        loading = new LoadingDialogFragment();
        loading.showNow(getSupportFragmentManager(), "common_loading");
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismissAllowingStateLoss();
            loading = null;
        }
    }
}
