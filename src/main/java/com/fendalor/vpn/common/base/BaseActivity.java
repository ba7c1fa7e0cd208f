/*
 * Base activity that locks portrait orientation and hides the soft keyboard when the user touches
 * any view other than a text field. It records itself as the current activity while resumed. It
 * forwards permission results to PermissionHelper, which reports back through the granted and
 * denied callbacks.
 */
package com.fendalor.vpn.common.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import java.util.List;

import util.ActivityTracker;
import util.Logger;

import beltator.PermissionHelper;

import rationale.R;

public class BaseActivity extends LocalizationActivity implements PermissionHelper.PermissionCallbacks {

    final private static String TAG = BaseActivity.class.getCanonicalName();

    /**
     * Walks the view tree depth first. Each non-EditText view, ViewGroups included, gets a touch
     * listener that hides the keyboard. Returning false leaves the touch unconsumed, so clicks and
     * scrolls still work. A view keeps only one touch listener, so one set later by a subclass
     * replaces this one.
     */
    protected void hideKeyboardOnTouch(View v) {
        if (v == null) return;
        if (!(v instanceof EditText)) {
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                }
            });
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++) {
                View innerView = ((ViewGroup)v).getChildAt(i);
                hideKeyboardOnTouch(innerView);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.info(TAG, perms.size() + " permissions granted.");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.warn(TAG, perms.size() + " permissions denied.");

        // The dialog with the rationale strings appears only when anyPermanentlyDenied holds for
        // the denied list; otherwise the denial is only logged.
        if (PermissionHelper.anyPermanentlyDenied(this, perms)) {
            PermissionHelper.showDialog(this, getString(R.string.rationale_content), getString(R.string.rationale_title),
                    getString(android.R.string.ok), getString(android.R.string.cancel), 428);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Covers the views present at creation. onContentChanged repeats the walk after the layout
        // is set.
        hideKeyboardOnTouch(getWindow().getDecorView());
    }

    /** Runs after each setContentView, so the subclass's layout gets the listener too. */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        hideKeyboardOnTouch(getWindow().getDecorView());
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cleared on pause and set again on resume, so the tracker points to this activity only
        // while it is in the foreground.
        ActivityTracker.setCurrentActivity(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity as the callback target, so the results come back through
        // onPermissionsGranted and onPermissionsDenied.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        ActivityTracker.setCurrentActivity(this);
    }


}
