/*
 * Base activity that applies the language chosen through LocaleHelper. The base context is wrapped
 * before creation, and the language in use is recorded in onCreate. Each onResume asks
 * LocaleHelper to refresh if that language changed, then calls onRtlLayoutChanged when the default
 * locale is right to left.
 */
package com.fendalor.vpn.common.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import locale.LocaleHelper;

public class LocalizationActivity extends AppCompatActivity {

    /**
     * Stays null when LocaleHelper is disabled, and that null is still passed to refreshIfChanged.
     */
    private String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (LocaleHelper.isEnabled()) {
            loadLanguage();
            LocaleHelper.applyLanguage(this);
        }
    }

    @Override
    protected void onResume() {
        try {

            super.onResume();
        } catch(Throwable th) {
            th.printStackTrace();
        }

        // Runs even if super.onResume threw, since that throwable is only printed.
        LocaleHelper.refreshIfChanged(this, language);

        if (isRtl()) {
            onRtlLayoutChanged();
        }
    }

    /**
     * Empty hook for subclasses. It is called on every resume under a right-to-left locale, not
     * only when the locale changes.
     */
    protected void onRtlLayoutChanged() {
    }

    private boolean isRtl() {
        // 1 is View.LAYOUT_DIRECTION_RTL.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    private void loadLanguage() {
        language = LocaleHelper.getLanguage();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }
}
