/*
 * Dialog fragment whose show and dismiss calls catch any Throwable and print it instead of letting
 * it propagate. Show requests are ignored while the fragment is already added.
 */
package com.fendalor.vpn.common.base;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseDialogFragment extends DialogFragment {

    @Override
    public void dismiss() {
        try {

            super.dismiss();
        } catch(Throwable th) {
            th.printStackTrace();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {

            super.onActivityCreated(savedInstanceState);
        } catch(Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction fragmentTransaction, String s) {
        // Returns -1 both when already added and when showing fails; otherwise it returns the
        // commit id from super.
        if(isAdded()) return -1;
        try {

            return super.show(fragmentTransaction, s);
        } catch(Throwable th) {
            th.printStackTrace();
            return -1;
        }
    }

    @Override
    public void showNow(FragmentManager fragmentManager, String s) {
        // An already added fragment is not shown a second time.
        if(isAdded()) return;
        try {

            super.showNow(fragmentManager, s);
        } catch(Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String s) {
        if(isAdded()) return;
        try {

            super.show(fragmentManager, s);
        } catch(Throwable th) {
            th.printStackTrace();
        }
    }
}
