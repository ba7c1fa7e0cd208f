/*
 * Runs the app's shared setup, refreshes the cloud config, records a splash-open event and moves
 * on to the home screen. A logged-in user goes there at once. Otherwise a runnable posted on the
 * main handler opens it after a delay. Either path starts HomeActivity and finishes the splash.
 */
package com.fendalor.vpn.tool;

import android.content.Intent;
import android.os.Bundle;

import babu.AppState;

import com.fendalor.vpn.HomeActivity;
import com.fendalor.vpn.R;
import com.fendalor.vpn.common.ui.CommonActivity;

import muddy.CloudConfigManager;
import nitration.Analytics;
import attackman.MainHandler;
import nonjuror.ActivityLauncher;
import transitively.AppInitializer;

public class SplashActivity extends CommonActivity {

    private void routeNext() {
        if (AppState.isLoggedIn) {
            goHome();
        } else {
            goHomeDelayed();
        }
    }

    private void goHome() {
        ActivityLauncher.startFromActivity(this, new Intent(this, HomeActivity.class));
        // finish takes the splash off the back stack, so pressing back from home does not return
        // here.
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init and the config refresh run before super.onCreate, ahead of the base activity's
        // own creation code.
        AppInitializer.init(this);
        CloudConfigManager.getInstance().refreshCloudConfig(getApplicationContext());
        super.onCreate(savedInstanceState);
        Analytics.track(getApplicationContext(), "splash_open");
        setContentView(R.layout.activity_splash);
        routeNext();
    }

    private void onDelayFinished() {
        goHome();
    }


    /**
     * The single instance kept here lets onDestroy remove exactly the callback that goHomeDelayed
     * posted.
     */
    private final Runnable delayFinished = () -> SplashActivity.this.onDelayFinished();

    private void goHomeDelayed() {
        // 3000 ms, so users who are not logged in wait 3 seconds before goHome.
        MainHandler.get().postDelayed(delayFinished, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash closed before its delay ends opens no home screen.
        MainHandler.get().removeCallbacks(delayFinished);
    }

}
