/*
 * Drives the regions screen the way a user reaches it. Setup starts the local backend, points the
 * API base URL at it, forces a server-config refresh and waits for the server list, then opens
 * home and clicks its region area, so RegionsActivity is built from the intent home started. The
 * public static rows and row helpers turn the RecyclerView's laid-out children into name strings
 * that other tests can reuse. Tests click rows or buttons, then check the selector, home's
 * connection and the fragment manager. Teardown stops the connection, runs the main looper and
 * destroys both activities.
 */
package com.fendalor.vpn.regions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fendalor.vpn.HomeActivity;
import com.fendalor.vpn.R;
import com.fendalor.vpn.Waits;
import com.fendalor.vpn.regions.newlocation.RequestLocationDialog;
import com.fendalor.vpn.regions.newlocation.RequestLocationResultDialog;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The regions screen opened from home, with the backend stand-in serving the server list and the regions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp-xhdpi")
public class RegionsActivityTest {
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;
    private ActivityController<RegionsActivity> controller;

    @Before
    public void openFromHome() throws Exception {
        // Reset before any screen is built, so ad state left by an earlier test does not shape
        // this one.
        obriro.AdTesting.reset();
        oman.ApiConfig.baseUrl = backend.LocalBackend.start(0);
        muddy.ServerConfigManager.refresh(RuntimeEnvironment.getApplication(), true, null);
        // The screen lists the groups this refresh fetched, so the list must be loaded before home
        // is built.
        Waits.backendServerList();
        // A user with VPN time left: a connect grants none.
        vpntime.VpnTimeManager.getInstance().addTime(3600);
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeController.get();
        // Clicking home's region area is what starts RegionsActivity; Waits.started returns that
        // intent, so the screen gets the extras home set.
        home.findViewById(R.id.rl_region_flag_info).performClick();
        controller = Robolectric.buildActivity(RegionsActivity.class, Waits.started(home, RegionsActivity.class)).setup();
    }

    @After
    public void stop() {
        // Disconnect and let the main looper run its posted work while both activities still
        // exist, then destroy them.
        Core.misbelief.fenvino();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.pause().stop().destroy();
        homeController.pause().stop().destroy();
        fishgig.UpdateManager.stop();
    }

    private List<String> rows() {
        return rows(controller.get());
    }

    /** Each row's name, with the signal of a server row: ic_signal_3 or ic_signal_4 once measured. */
    public static List<String> rows(RegionsActivity regions) {
        RecyclerView list = regions.findViewById(R.id.region_server_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String name = ((TextView) row.findViewById(row.findViewById(R.id.server_item_country_name) != null
                    ? R.id.server_item_country_name : row.findViewById(R.id.server_header_country_name) != null
                    ? R.id.server_header_country_name : R.id.server_smart_country_name)).getText().toString();
            ImageView signal = row.findViewById(R.id.server_item_signal_view);
            rows.add(signal == null ? name : name + " " + regions.getResources().getResourceEntryName(
                    shadowOf(signal.getDrawable()).getCreatedFromResId()));
        }
        return rows;
    }

    private View row(String name) {
        return row(controller.get(), name);
    }

    /** The row of the group or server of that name. */
    public static View row(RegionsActivity regions, String name) {
        RecyclerView list = regions.findViewById(R.id.region_server_list);
        return list.getChildAt(rows(regions).stream().map(r -> r.split(" ic_")[0]).toList().indexOf(name));
    }

    @Test
    public void listsTheGroupsWithSignalsRefreshesAndAPickedGroupIsConnectedByHome() {
        // Rows still measuring have a name ending in "loading". Waiting until none do makes the
        // signal names in the next assertion stable.
        Waits.until("the measured signals", () -> rows().stream().noneMatch(r -> r.endsWith("loading")));
        // The order is the fastest-server row, then per country a header, its VIP server and its
        // first server; there are 16 rows in all.
        assertEquals(List.of("Fastest Server", "United States", "United States VIP ic_signal_3", "United States 1 ic_signal_4",
                "United Kingdom", "United Kingdom VIP ic_signal_4", "United Kingdom 1 ic_signal_3"), rows().subList(0, 7));
        assertEquals(16, rows().size());

        SwipeRefreshLayout refresh = controller.get().findViewById(R.id.regions_refresh);
        // The repair button starts a refresh that shows the spinner at once. Waiting for it to
        // clear makes the next click land on the reloaded list.
        controller.get().findViewById(R.id.regions_repair_btn).performClick();
        assertTrue(refresh.isRefreshing());
        Waits.until("the refreshed list", () -> !refresh.isRefreshing());

        // A group header click selects that group and closes the screen, and the app starts home
        // again with a launch-source extra. Delivering that intent to the existing home through
        // onNewIntent is what starts the connect checked below.
        row("Germany").findViewById(R.id.server_header_container).performClick();
        assertTrue(controller.get().isFinishing());
        assertEquals("de", muddy.ServerSelector.selectServerGroup().groupId);
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(6003, back.getIntExtra("home_activity_launch_src", -1));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, back);
        Waits.until("home's connect", () -> MMKVStore.amiens.bushie() == BaseService.State.Connected);
        assertEquals("DE", MMKVStore.amiens.getProfile().getIsoCode());
    }

    @Test
    public void vipServersAreGatedForUnpaidUsersAndNotListedWhenAdFree() {
        String selected = muddy.ServerSelector.selectServerGroup().getGroupKey();
        // For an unpaid user, tapping a VIP server leaves the screen open, keeps the earlier
        // selection and starts nothing.
        row("Japan VIP").findViewById(R.id.server_item_container).performClick();
        assertFalse(controller.get().isFinishing());
        assertEquals(selected, muddy.ServerSelector.selectServerGroup().getGroupKey());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The server list switches ads off: the screen, made again, lists no VIP server.
        stetson.AdState.setShowAdAvailable(false);
        // Replacing the field means teardown destroys this second screen. With ads off, the count
        // drops from 16 rows to 11 and no VIP row remains.
        controller = Robolectric.buildActivity(RegionsActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(11, rows().size());
        assertTrue(rows().stream().noneMatch(r -> r.contains("VIP")));
    }

    @Test
    public void requestALocationListsTheBackendsRegionsFiltersAndConfirmsThePick() {
        // The button opens RequestLocationDialog, found by its tag. Its region list comes from the
        // backend, so the test waits for more than 200 entries before filtering.
        controller.get().findViewById(R.id.regions_request_new_location_btn).performClick();
        RequestLocationDialog dialog = (RequestLocationDialog) controller.get().getSupportFragmentManager()
                .findFragmentByTag(RequestLocationDialog.TAG);
        RecyclerView list = dialog.getView().findViewById(R.id.request_new_location_list);
        Waits.until("the regions", () -> list.getAdapter().getItemCount() > 200);
        ((EditText) dialog.getView().findViewById(R.id.search_region_et)).setText(" GERM");
        // The query has a leading space and capitals, yet the filter still narrows the list to the
        // single row that the result dialog later names Germany.
        Waits.until("the search", () -> list.getAdapter().getItemCount() == 1);
        // Idling after the filter lays out the remaining row. Idling after the click lets the
        // result dialog be committed before the activity is recreated.
        ShadowLooper.idleMainLooper();
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        // The confirmation survives the screen being made again.
        controller.recreate();
        RequestLocationResultDialog result = (RequestLocationResultDialog) controller.get().getSupportFragmentManager()
                .findFragmentByTag(RequestLocationResultDialog.TAG);
        assertEquals("Germany", ((TextView) result.getView()
                .findViewById(R.id.request_new_location_result_region_name_tv)).getText().toString());
        // OK dismisses the result dialog, so once the looper runs no fragment carries its tag.
        result.getView().findViewById(R.id.request_new_location_result_ok_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(RequestLocationResultDialog.TAG));
    }
}
