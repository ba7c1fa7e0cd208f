/*
 * Checks the hot splash shown when home comes back to the front. Setup resets ad test state and
 * initializes the splash ads. returnToTheFront builds home, sends it to the back and forward
 * again, then reads started intents until it reaches the wanted activity. One test builds the
 * splash from that intent and expects it to finish and an interstitial to be shown. The other
 * switches ads off and expects the VPN-running hint dialog with the stopped message.
 */
package com.telsavio.handler.hotsplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.fendalor.vpn.HomeActivity;
import com.fendalor.vpn.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import obriro.AdTesting;
import obriro.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class HotSplashPageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AdTesting.reset();
        tormenia.AdInitializer.initSplash(app);
    }

    @After
    public void tearDown() {
        fishgig.UpdateManager.stop();
        AdTesting.reset();
    }

    /** Home goes to the back and comes to the front again; returns what the app started then. */
    private Intent returnToTheFront(Class<?> wanted) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.pause().stop();
        home.restart().resume();
        Intent started;
        // Recorded starts are read in order and other activities are skipped. If the wanted class
        // never started, getNextStartedActivity returns null and the test fails with a
        // NullPointerException.
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (!started.getComponent().getClassName().equals(wanted.getName()));
        return started;
    }

    @Test
    public void returnToTheFrontShowsTheHotEntryAdAndProceeds() {
        Intent hot = returnToTheFront(HotSplashPageActivity.class);
        HotSplashPageActivity splash = Robolectric.buildActivity(HotSplashPageActivity.class, hot).setup().get();
        // Two seconds of main-looper time let the splash's delayed steps run, after which it is
        // finishing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        AdTesting.openAd(splash);
        // A show time above zero means the interstitial was displayed.
        assertTrue(InterstitialAd.lastShowTime > 0);
    }

    @Test
    public void userWhoSeesNoAdsIsToldWhetherTheVpnRuns() {
        stetson.AdState.setShowAdAvailable(false);
        Intent hot = returnToTheFront(HotSplashPageActivity.class);
        Robolectric.buildActivity(HotSplashPageActivity.class, hot).setup();
        // With ads off, the splash waits four seconds of looper time before it starts the hint
        // dialog, which is read next.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent hint = shadowOf(app).getNextStartedActivity();
        VpnRunningHintDialogActivity dialog = Robolectric.buildActivity(VpnRunningHintDialogActivity.class, hint).setup().get();
        TextView message = dialog.findViewById(R.id.dialog_vpn_running_status_start_msg);
        assertEquals(app.getString(R.string.dialog_switch_msg_stopped, app.getString(R.string.app_name_str)),
                message.getText().toString());
    }
}
