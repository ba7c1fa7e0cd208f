/*
 * Robolectric tests of the app's start path and home screen, each on the same 360x640dp xhdpi
 * screen. The splash screen hands off to home after a delay, each drawer row starts its own
 * target, and a launch-source extra sends home straight on to the regions screen. Each test builds
 * its own activities and reads what they started from their shadows. The before and after hooks
 * reset the ad test state and call fishgig.UpdateManager.stop(), so those do not carry from one
 * test into the next.
 */
package com.fendalor.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fendalor.vpn.common.appproxy.ProxyAppsActivity;
import com.fendalor.vpn.common.more.AboutActivity;
import com.fendalor.vpn.common.more.faq.FAQActivity;
import com.fendalor.vpn.regions.RegionsActivity;
import com.fendalor.vpn.tool.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The fixed qualifiers give every test in the class the same screen size and density, so the views
 * it checks are laid out the same way each run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeStartTest {

    /** No permission prompt and no ad left loaded by an earlier test: home's started intents are its own. */
    @org.junit.Before
    public void resetAds() {
        obriro.AdTesting.reset();
    }

    /** Drops the update check's listener while this test's application still holds it. */
    @After
    public void stopUpdateCheck() {
        fishgig.UpdateManager.stop();
    }

    @Test
    public void splashOpensHomeAfterItsDelayAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(org.robolectric.RuntimeEnvironment.getApplication() instanceof ClosetApplication);
        // setup() runs create, start and resume, yet nothing has been started at that point,
        // because the handoff to home waits on a delayed message of the main looper.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advancing the main looper's clock by three seconds runs the delayed handoff. The test
        // only bounds the delay at three seconds; it does not pin it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Home is built from the intent splash sent, so it starts as it would when the splash
        // opens it.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertTrue(activity.findViewById(R.id.tap_to_connect_text).isShown());
        assertTrue(activity.findViewById(R.id.tv_privacy).isShown());
    }

    @Test
    public void drawerItemsSendTheirIntents() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DrawerLayout drawer = home.findViewById(R.id.dl_drawer_main);
        RecyclerView list = home.findViewById(R.id.rl_drawer_list);
        // The drawer's rows in order. null marks the row that sends a store ACTION_VIEW intent
        // instead of naming an activity class, and the list must hold exactly these four rows.
        String[] expected = {ProxyAppsActivity.class.getName(), null, FAQActivity.class.getName(), AboutActivity.class.getName()};
        assertEquals(expected.length, list.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            // The drawer is reopened without animation before each row, since the activity rows
            // close it. Idling then lets the list lay out its children, so getChildAt(i) finds the
            // row.
            drawer.openDrawer(GravityCompat.START, false);
            ShadowLooper.idleMainLooper();
            View row = list.getChildAt(i);
            row.performClick();
            // drawerSettled runs the slide frame by frame, so isDrawerOpen reports the finished
            // state and not a state halfway through the slide.
            Waits.drawerSettled(drawer);
            Intent sent = shadowOf(home).getNextStartedActivity();
            if (expected[i] == null) {
                assertEquals(Intent.ACTION_VIEW, sent.getAction());
                assertEquals("market://details?id=com.fendalor.vpn", sent.getDataString());
                // The store row leaves the drawer open, while each activity row closes it.
                assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            } else {
                assertEquals(expected[i], sent.getComponent().getClassName());
                assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            }
        }
    }

    @Test
    public void launchSourceOpensRegionsAndBackGoesToTheLauncher() {
        // Launch source 1001 makes home start RegionsActivity during setup. Back from that home
        // then starts the launcher's home intent, ACTION_MAIN with CATEGORY_HOME.
        Intent intent = new Intent().putExtra("home_activity_launch_src", 1001);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertEquals(RegionsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.onBackPressed();
        Intent launcher = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
    }
}
