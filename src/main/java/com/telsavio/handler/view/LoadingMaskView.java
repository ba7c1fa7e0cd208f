/*
 * Wraps a plain Dialog that holds only a spinner, which the back key cannot cancel. The caller
 * shows the spinner and dismisses it.
 */
package com.telsavio.handler.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A spinner over a dimmed screen that blocks touches while an ad is being prepared.
 */
public class LoadingMaskView {
    private final Activity activity;
    private final Dialog dialog;

    public LoadingMaskView(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showPopupWindow() {
        // Showing a dialog for a finishing or destroyed activity fails with a bad window token, so
        // the call is skipped.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dialog.show();
    }

    public void dismiss() {
        // This guard makes a dismiss do nothing when nothing is showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
