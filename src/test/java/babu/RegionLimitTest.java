/*
 * Runs home against a local backend whose limited-address answer is set by a system property, and
 * checks what the region limit check does with each answer. A limited answer while the VPN
 * connects shows a dialog that cannot be cancelled, stops the VPN and leads to the regions screen.
 * A free answer or a verified subscription sets the whitelist preference, after which no dialog
 * shows. A flagged ad user gets the dialog regardless of the answer.
 */
package babu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.fendalor.vpn.HomeActivity;
import com.fendalor.vpn.R;
import com.fendalor.vpn.Waits;
import com.fendalor.vpn.regions.RegionsActivity;
import com.github.shadowsocks.Core;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.preference.MMKVStore;

import java.util.ArrayList;
import java.util.List;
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

/** The region limit that home's start asks the backend stand-in for, which limits the addresses set for it. */
@RunWith(RobolectricTestRunner.class)
public class RegionLimitTest {
    private static final String WHITELIST = "sp_key_app_white_list_user";
    private final List<ActivityController<HomeActivity>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        obriro.AdTesting.reset();
        // The API base URL is pointed at the address the local backend returns when it starts.
        oman.ApiConfig.baseUrl = backend.LocalBackend.start(0);
        // This flag is static, so it is cleared before each test rather than left over from an
        // earlier one.
        HomeOverlayController.limitDialogShown = false;
        // A user with VPN time left: a connect grants none.
        vpntime.VpnTimeManager.getInstance().addTime(3600);
    }

    @After
    public void stop() {
        // System properties are process-wide, so the limit answer is cleared before it can reach
        // other tests.
        System.clearProperty("backend.task.limited_addresses");
        Core.misbelief.fenvino();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (ActivityController<HomeActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        fishgig.UpdateManager.stop();
    }

    private HomeActivity openHome() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    private static DialogFragment limitDialog(HomeActivity home) {
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("RegionsLimitDialogFragment");
    }

    /** Lets the check's request be answered: a limit shows its dialog by then. */
    private static void letTheCheckAnswer() {
        // Eight rounds of a quarter second of looper time plus 50 ms of real sleep give 2 s of
        // looper time and 0.4 s of real time, so the backend's reply can both arrive and be
        // handled.
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L);
        }
    }

    private static void limit(boolean limited) {
        // Sets what the backend answers to the check.
        System.setProperty("backend.task.limited_addresses", limited ? "127.0.0.1" : "");
    }

    @Test
    public void aLimitAnswerShowsTheDialogThatStopsTheVpnAndOpensTheRegions() {
        // The server list is forced to refresh and awaited before home opens, so the connect that
        // home starts has servers to use.
        muddy.ServerConfigManager.refresh(RuntimeEnvironment.getApplication(), true, null);
        Waits.backendServerList();
        limit(true);
        // Home opened to connect at once (smart connect), so the VPN is connecting when the limit is answered.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("home_activity_launch_src", 6002)).setup();
        opened.add(controller);
        HomeActivity home = controller.get();
        Waits.until("the limit dialog", () -> limitDialog(home) != null);
        Waits.until("the VPN stopped", () -> MMKVStore.amiens.bushie() == BaseService.State.Stopped);
        DialogFragment dialog = limitDialog(home);
        // A limited user may not dismiss the dialog, and the whitelist stays unset.
        assertFalse(dialog.isCancelable());
        assertFalse(fortuitism.PrefStore.getBoolean(WHITELIST, false));

        dialog.getView().findViewById(R.id.dialog_regions_limit_ok).performClick();
        assertEquals(RegionsActivity.class.getName(), Waits.started(home, RegionsActivity.class).getComponent().getClassName());
    }

    @Test
    public void aFreeAnswerOrASubscriptionWhitelistsForGoodAndAFlaggedAdUserIsHeldAtOnce() {
        limit(false);
        openHome();
        // A free answer sets the whitelist preference without showing any dialog.
        Waits.until("the whitelist", () -> fortuitism.PrefStore.getBoolean(WHITELIST, false));
        // Whitelisted: a later limit is never asked for.
        limit(true);
        HomeActivity again = openHome();
        letTheCheckAnswer();
        assertNull(limitDialog(again));

        // A verified subscriber is whitelisted without a check.
        fortuitism.PrefStore.put(WHITELIST, false);
        // The subscription is verified only while home opens and is then revoked, so the whitelist
        // must have been written at start.
        deadfall.SubscriptionManager.getInstance().onVerified(true);
        HomeActivity subscriber = openHome();
        deadfall.SubscriptionManager.getInstance().onVerified(false);
        letTheCheckAnswer();
        assertNull(limitDialog(subscriber));
        assertTrue(fortuitism.PrefStore.getBoolean(WHITELIST, false));

        // A user whose ad clicks the ad layer flagged gets the dialog though the backend would answer 0.
        fortuitism.PrefStore.put(WHITELIST, false);
        fortuitism.PrefStore.put("sp_key_common_ad_unusual_action", true);
        limit(false);
        HomeActivity flagged = openHome();
        letTheCheckAnswer();
        assertNotNull(limitDialog(flagged));
        // The flagged user is not whitelisted even though the backend answered free.
        assertFalse(fortuitism.PrefStore.getBoolean(WHITELIST, false));
    }
}
