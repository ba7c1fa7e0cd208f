// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry serves.
// The full-screen ad: a plain dark page with the ad's text, which counts a click, and a Close button. Back
// closes it too.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike the library's AdActivity, which renders the ad's own creative, this page takes its ad
 * from FullScreenAd.showing and closes at once when none is waiting.
 */
public class AdActivity extends Activity {
    private FullScreenAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = FullScreenAd.showing;
        FullScreenAd.showing = null;
        if (ad == null) {
            finish();
            return;
        }
        FrameLayout page = new FrameLayout(this);
        page.setBackgroundColor(Color.rgb(32, 33, 37));
        TextView text = new TextView(this);
        text.setId(android.R.id.text1);
        text.setText(ad.label() + "\n" + ad.getAdUnitId());
        text.setTextColor(Color.WHITE);
        text.setTextSize(20);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> ad.onClicked());
        page.addView(text, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(this);
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        close.setTextColor(Color.rgb(32, 33, 37));
        close.setBackgroundColor(Color.WHITE);
        close.setPadding(32, 16, 32, 16);
        close.setOnClickListener(v -> finish());
        page.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(page);
        ad.onShown();
    }

    @Override
    public void finish() {
        super.finish();
        if (ad != null) {
            FullScreenAd closed = ad;
            ad = null;
            closed.onDismissed();
        }
    }
}
