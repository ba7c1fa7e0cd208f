/*
 * Runs the app's update check against a local backend whose upgrade offer comes from system
 * properties, then sends home to the back and to the front again and inspects the popup. An
 * ordinary newer offer has a close button, and its OK button opens the store page and dismisses
 * the popup. A forced offer hides the close button and survives both back and OK; with jump type 0
 * it sends a plain view intent instead. An offer with an older version is not shown at all.
 */
package babu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fendalor.vpn.HomeActivity;
import com.fendalor.vpn.R;

import muddy.CloudConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The update offer comes from the backend's cloud config: the update check on coming to the front fetches it, and
 * home shows it when it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePopupTest {
    private ActivityController<HomeActivity> home;

    @Before
    public void startHome() throws Exception {
        oman.ApiConfig.baseUrl = backend.LocalBackend.start(0);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** Leaves the shared cloud config without an offer, so that later tests' homes show none. */
    @After
    public void clearOffer() throws Exception {
        offer(0, false, 1);
    }

    @Test
    public void newerOfferShowsOnReturnToFrontAndItsButtonOpensTheStore() throws Exception {
        offer(23916, false, 1);
        Dialog popup = returnToFront();
        assertEquals("New version available", text(popup, R.id.tvTitle));
        assertEquals("Version 23916 is ready to install.", text(popup, R.id.tvSubTitle));
        // A non-forced offer can be closed.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.close).getVisibility());

        popup.findViewById(R.id.single_ok).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Jump type 1 sends the user to the Play Store app on the app's store page.
        assertEquals("com.android.vending", sent.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.fendalor.vpn", sent.getDataString());
        // Clicking OK on a non-forced popup dismisses it.
        assertFalse(popup.isShowing());
    }

    @Test
    public void forcedOfferCannotBeDismissedAndAnOlderOneIsNotShown() throws Exception {
        offer(23915, true, 0);
        Dialog popup = returnToFront();
        assertEquals(View.GONE, popup.findViewById(R.id.close).getVisibility());
        // Neither back nor OK may close a forced popup.
        popup.onBackPressed();
        popup.findViewById(R.id.single_ok).performClick();
        assertTrue(popup.isShowing());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With jump type 0 the intent names no package, so any app that handles ACTION_VIEW may
        // take it.
        assertNull(sent.getPackage());
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // The popup is dismissed directly, since it gives the user no way out.
        popup.dismiss();

        offer(23914, false, 1);
        assertNull(returnToFront());
    }

    /** Sets the backend's offer and runs the app's update check until the fetched config carries it. */
    private void offer(int version, boolean force, int jumpType) throws InterruptedException {
        System.setProperty("backend.upgrade.version_code", String.valueOf(version));
        System.setProperty("backend.upgrade.force_update", String.valueOf(force));
        System.setProperty("backend.upgrade.jump_type", String.valueOf(jumpType));
        // Makes up to 500 tries at least 20 ms apart, so at least about 10 s pass before the test
        // gives up. Each try runs the main looper so that a fetched reply gets applied.
        for (int i = 0; i < 500; i++) {
            fishgig.UpdateManager.checkUpdate(home.get(), false);
            ShadowLooper.idleMainLooper();
            if (CloudConfigManager.getInstance().getCloudConfig().getUpgradeConfig().getVersionCode() == version) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the cloud config was not fetched");
    }

    private Dialog returnToFront() {
        // Forgets earlier dialogs so that the latest one can only come from this return.
        ShadowDialog.reset();
        // Stopping and then restarting home replays a return to the front.
        home.pause().stop();
        home.restart().start().resume();
        ShadowLooper.idleMainLooper();
        // Home's time reminder shows again on start; the popup is the dialog with a close button.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest == null || latest.findViewById(R.id.close) == null ? null : latest;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
