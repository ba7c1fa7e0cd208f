/*
 * Shows a splash screen that rotates loading messages while it checks, once per second on the main
 * handler, whether an interstitial ad is cached and allowed to show. Polling stops at the first
 * tick from the second on where both checks pass, or at the fourth tick regardless. proceed() then
 * opens the VPN hint activity, shows the ad with a loading step, or shows it directly, as chosen
 * by the launch intent's extras, and finishes. The back key is ignored, so proceed() is the only
 * way this screen closes itself.
 */
package com.telsavio.handler.hotsplash;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import attackman.MainHandler;

import obriro.InterstitialAd;

import slurp.R;
import slurp.SplashConfig;

public class HotSplashPageActivity extends AppCompatActivity {
    private TextSwitcher loadingSwitcher;
    private String[] loadingTexts;
    /**
     * Index into loadingTexts of the message on screen; it only grows, so the messages play once
     * and do not loop.
     */
    private int textIndex = 0;

    private int checkCount = 0;

    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            boolean canShowAd;

            checkCount += 1;

            // Trace: tick 1, about one second in, cannot show the ad. Ticks 2 and 3 proceed only
            // if an ad is ready. Tick 4, about four seconds in, proceeds anyway.
            if ( checkCount >= 4 ) {
                MainHandler.get().removeCallbacks(this);
                proceed();
                return;
            }

            // The single & does not short-circuit, so the cache query runs on every tick,
            // including tick 1, where the result is already false.
            canShowAd = checkCount >= 2
                    & (InterstitialAd.hasAnyCache(getApplicationContext())
                    && InterstitialAd.canShowInterstitial());

            if (canShowAd) {
                MainHandler.get().removeCallbacks(this);
                proceed();
            } else if (checkCount < 4) {
                MainHandler.get().postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // do nothing
    }

    private void showLoadingText() {
        try {
            // loadingTexts is only assigned when the switcher was found, so this check also keeps
            // the array access below from reaching a null array.
            if ( loadingSwitcher == null ) {
                return;
            }

            loadingSwitcher.setText(loadingTexts[textIndex]);
            scheduleNextText();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void scheduleNextText() {
        try {
            // A Handler built with no looper argument binds to the current thread's looper. Each
            // step waits 1500 ms and the chain ends after the last text, so the two default texts
            // appear at 0 s and 1.5 s.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    textIndex ++;
                    if ( loadingTexts != null && textIndex < loadingTexts.length ) {
                        showLoadingText();
                    }
                }
            }, 1500);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void proceed() {
        boolean needShowRunningDialog = false;
        boolean needShowAdLoading = false;

        // Missing extras read as false, so with neither flag set the interstitial is shown
        // directly. The running-dialog flag wins if both flags are true.
        if ( getIntent() != null ) {
            needShowRunningDialog = getIntent().getBooleanExtra("need_show_running_dialog", false);
            needShowAdLoading = getIntent().getBooleanExtra("need_show_ad_loading", false);
        }
        // Zero for both animations removes the transition for this activity change.
        overridePendingTransition(0, 0);
        if ( needShowRunningDialog ) {
            VpnRunningHintDialogActivity.start(getApplication());
        } else if ( needShowAdLoading ) {
            InterstitialAd.showWithLoading(this, "ad_scenes_hot_splash", null);
        } else {
            InterstitialAd.showInterstitial(this, "ad_scenes_hot_splash", null);
        }
        finish();
    }

    public static void start(Application app, boolean showVpnRunningHint, boolean showAdLoading) {
        try {
            Intent intent = new Intent(app.getApplicationContext(), HotSplashPageActivity.class);
            intent.putExtra("need_show_running_dialog", showVpnRunningHint);
            intent.putExtra("need_show_ad_loading", showAdLoading);
            // NEW_TASK is needed because an Application context, not an Activity, starts the
            // activity. A failure is printed and otherwise ignored.
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            app.startActivity(intent);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Removing before posting keeps at most one checkRunnable queued, so repeated resumes do not
     * stack ticks and speed up the count.
     */
    private void startPolling() {
        MainHandler.get().removeCallbacks(checkRunnable);
        MainHandler.get().postDelayed(checkRunnable, 1000);
    }

    private void stopPolling() {
        MainHandler.get().removeCallbacks(checkRunnable);
    }

    /**
     * onCreate and onStart cancel any pending check, onResume reposts it a full second out, and
     * onDestroy cancels it.
     * checkCount is never reset, so the four-tick limit counts across resumes.
     */
    private void observeLifecycle() {
        getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onCreate(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
                stopPolling();
            }

            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
                stopPolling();
            }

            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onResume(owner);
                startPolling();
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onDestroy(owner);
                stopPolling();
            }
        });

        startPolling();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A positive layout id from SplashConfig replaces the default layout. If that layout lacks
        // the switcher view, the loading text is simply skipped.
        if( SplashConfig.splashLayout > 0 ) {
            setContentView(SplashConfig.splashLayout);
        } else {
            setContentView(R.layout.activity_splash);
        }

        loadingSwitcher = findViewById(R.id.tv_sw_loading_info);
        if ( loadingSwitcher != null ) {
            if (SplashConfig.loadingTexts != null && SplashConfig.loadingTexts.length != 0) {
                loadingTexts = SplashConfig.loadingTexts;
            } else {
                loadingTexts = new String[]{"Detecting server signal", "Detecting server speed"};
            }

            loadingSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    TextView t = new TextView(getApplicationContext());

                    if ( SplashConfig.loadingTextSize > 0 ) {
                        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SplashConfig.loadingTextSize);
                    } else {
                        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    }

                    // Only a positive colour resource id is applied; otherwise the TextView keeps
                    // its default colour. Text size falls back to 20 dp in the same way.
                    if ( SplashConfig.loadingTextColor > 0 ) {
                        t.setTextColor(HotSplashPageActivity.this.getResources().getColor(SplashConfig.loadingTextColor));
                    }
                    t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    return t;
                }
            });
        }

        showLoadingText();
        observeLifecycle();
    }

}
