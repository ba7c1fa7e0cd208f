/*
 * The base for dialogs that cover the whole screen. The dialog gets no title bar, and its window
 * gets a transparent background sized to match the parent.
 */
package com.fendalor.vpn.dialog.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import com.fendalor.vpn.common.base.BaseDialogFragment;

/**
 * A dialog without a title that fills the screen over a transparent window; its layout draws its own card.
 */
public class BaseFullScreenDialogFragment extends BaseDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before onCreateDialog builds the dialog from it.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        // Window sizing waits for onStart, when the dialog and its window exist. getDialog can
        // still return null, so both are checked.
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
