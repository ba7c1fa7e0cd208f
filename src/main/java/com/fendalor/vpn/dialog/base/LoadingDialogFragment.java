/*
 * A full-screen spinner dialog built in code, with an optional dismiss listener. CommonActivity
 * checks isShowing so it does not stack a second spinner.
 */
package com.fendalor.vpn.dialog.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A spinner over the whole screen while a request runs. It cannot be cancelled; the one who showed it
 * dismisses it.
 */
public class LoadingDialogFragment extends BaseFullScreenDialogFragment {
    private DialogInterface.OnDismissListener onDismissListener;

    public LoadingDialogFragment() {
        // This is set in the constructor, so back presses and outside touches never close the
        // spinner; only dismiss calls do.
        setCancelable(false);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    public boolean isShowing() {
        // This is false before the fragment's dialog exists and after the dialog is gone.
        return getDialog() != null && getDialog().isShowing();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // There is no layout resource: the view is a FrameLayout with one centered ProgressBar,
        // which the parent class stretches to the full screen.
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(new ProgressBar(inflater.getContext()),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener is told only after the fragment's own dismissal handling has run.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
