/*
 * Drives the home screen's connect button under Robolectric and checks the resulting VPN state,
 * on-screen labels, analytics and ad log lines, and which summary activity is started. Before each
 * test, openHome resets ad testing, points ApiConfig at a locally started backend, refreshes and
 * waits for the server list, adds 3600 seconds of VPN time, and only then opens HomeActivity.
 * Activities opened through open are kept in a shared list, which closeAll tears down after
 * calling Core.misbelief.fenvino. Connection state is read back from MMKVStore rather than from
 * the service.
 */
package com.fendalor.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.fendalor.vpn.common.regions.server.bean.ServerGroup;
import com.fendalor.vpn.vpn.ConnectedSummaryActivity;
import com.fendalor.vpn.vpn.SummaryActivity;
import com.github.shadowsocks.Core;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.preference.MMKVStore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Connect and disconnect from the home screen, with the backend stand-in serving the server list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeConnectTest {
    /**
     * Every controller created by open, in order of opening; closeAll pauses, stops and destroys
     * each one, so an activity a test builds without open is not torn down.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private HomeActivity home;

    @Before
    public void openHome() throws Exception {
        obriro.AdTesting.reset();
        // The base URL must be set before the refresh below, or the server list would be requested
        // from whatever address ApiConfig held before.
        oman.ApiConfig.baseUrl = backend.LocalBackend.start(0);
        muddy.ServerConfigManager.refresh(RuntimeEnvironment.getApplication(), true, null);
        // Blocks until the list has arrived, so tests that read getServerResponse().serverGroups
        // by index find the groups there.
        Waits.backendServerList();
        // A user with VPN time left: a connect grants none.
        vpntime.VpnTimeManager.getInstance().addTime(3600);
        // Opened last, so its setup already sees the server list and the added time.
        home = open(HomeActivity.class, null);
    }

    @After
    public void closeAll() {
        // Runs before the one-second idle, so any work it posts to the main looper runs before the
        // activities are destroyed.
        Core.misbelief.fenvino();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (ActivityController<? extends Activity> controller : opened) {
            controller.pause().stop().destroy();
        }
        fishgig.UpdateManager.stop();
        // A test may have set a no-fill load error; clearing it keeps the next test from
        // inheriting it.
        com.google.android.gms.ads.MobileAds.setTestLoadError(null);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be found and clicked at once.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static BaseService.State state() {
        return MMKVStore.amiens.bushie();
    }

    private String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if the
        // view is absent.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent waitForStarted(Class<? extends Activity> type) {
        // Robolectric records a started activity but does not launch it, so the intent is returned
        // for a test to open itself through open.
        return Waits.started(home, type);
    }

    private Intent tapConnectUntilConnected() {
        // The same view connects while idle and disconnects while connected, as the tests below
        // rely on.
        home.findViewById(R.id.main_connect_view).performClick();
        return waitForStarted(ConnectedSummaryActivity.class);
    }

    /** Saves as the selected group one with the group's code, id and description, and only this server. */
    public static void select(ServerGroup group, Profile server) {
        // A new group is built so that only the given server is saved; the singleton list is
        // copied into an ArrayList because Collections.singletonList is immutable.
        ServerGroup single = new ServerGroup();
        single.isoCode = group.isoCode;
        single.groupId = group.groupId;
        single.description = group.description;
        single.servers = new ArrayList<>(Collections.singletonList(server));
        muddy.ServerSelector.saveSelectedGroup(single);
    }

    @Test
    public void tapConnectShowsConnectingThenConnectedWithTrafficAndItsSummary() {
        // No connect ad is ready or fills, so the percent runs its course (an ad ready ends it, or skips it).
        obriro.AdTesting.reset();
        com.google.android.gms.ads.MobileAds.setTestLoadError(obriro.AdTesting.noFill());
        home.findViewById(R.id.main_connect_view).performClick();
        // One idle runs the work posted by the click, so the label already reads "Connecting..."
        // while the percent is still to come.
        ShadowLooper.idleMainLooper();
        assertEquals("Connecting...", text(home, R.id.tap_to_connect_text));
        Waits.until("the connecting percent", () -> home.findViewById(R.id.connecting).isShown());
        // The state is already Connected while the percent view is still shown, so the UI lags
        // behind the service.
        assertEquals(BaseService.State.Connected, state());

        Intent summary = waitForStarted(ConnectedSummaryActivity.class);
        assertTrue(home.findViewById(R.id.tv_main_connect).isShown());
        assertEquals(View.GONE, home.findViewById(R.id.connecting).getVisibility());
        // A start time above zero shows the connect was timed.
        assertTrue(runch.ConnectTimeStore.getStartTime() > 0);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("event connect_success")));
        Profile used = MMKVStore.amiens.getProfile();
        Profile other = new Gson().fromJson("{\"host\":\"other.example\"}", Profile.class);
        // With "-", filterRecent drops the profile just connected with and keeps only other, so
        // the result is a one-element list.
        assertEquals(Collections.singletonList(other), babu.ConnectionManager.filterRecent(new ArrayList<>(Arrays.asList(used, other)), "-"));
        // Traffic counters update over time, so this polls until upload no longer starts with "0
        // B".
        Waits.until("upload traffic", () -> !text(home, R.id.tv_main_upload).startsWith("0 B"));

        ConnectedSummaryActivity connected = open(ConnectedSummaryActivity.class, summary);
        // The automatic selection is labelled "Fastest Server".
        assertEquals("Fastest Server", text(connected, R.id.tv_summary_regions_name));
        assertNotEquals("00:00:00", text(connected, R.id.tv_summary_connected_time));
        Waits.until("download traffic on the summary", () -> !text(connected, R.id.tv_summary_total_download).isEmpty()
                && !text(connected, R.id.tv_summary_total_download).startsWith("0 B"));
    }

    @Test
    public void tapWhileConnectedStopsAfterTheAdWaitAndOpensTheSummary() {
        // No ad fills, so the disconnect waits for one in vain.
        obriro.AdTesting.reset();
        com.google.android.gms.ads.MobileAds.setTestLoadError(obriro.AdTesting.noFill());
        tapConnectUntilConnected();
        home.findViewById(R.id.main_connect_view).performClick();
        // After five seconds the state is still Connected: the disconnect waits for an ad before
        // stopping.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(BaseService.State.Connected, state());
        // Stopping happens only once that wait ends, when SummaryActivity is started.
        Intent report = waitForStarted(SummaryActivity.class);
        assertEquals(BaseService.State.Stopped, state());
        assertEquals("Tap to Connect", text(home, R.id.tap_to_connect_text));

        SummaryActivity summary = open(SummaryActivity.class, report);
        assertEquals("Fastest Server", text(summary, R.id.tv_summary_regions_name));
        assertNotEquals("00:00:00", text(summary, R.id.tv_summary_connected_time));
        assertNotEquals("0 B", text(summary, R.id.tv_summary_total_upload));
        assertNotEquals("0 B", text(summary, R.id.tv_summary_total_download));
    }

    @Test
    public void connectLoadsTheConnectAdThatTheConnectedSummaryShows() {
        obriro.AdTesting.reset();
        Intent report = tapConnectUntilConnected();
        // Connecting alone logs no connect-scene ad event; it appears only after the connected
        // summary opens its ad.
        assertTrue(ShadowLog.getLogsForTag("AdEvent").stream().noneMatch(l -> l.msg.contains("ad_scenes_connect")));
        obriro.AdTesting.openAd(open(ConnectedSummaryActivity.class, report));
        assertTrue(ShadowLog.getLogsForTag("AdEvent").stream().anyMatch(l -> l.msg.contains("ad_scenes_connect 10010")));
    }

    @Test
    public void tapWhileConnectedWithAnAdReadyShowsTheDisconnectAdAndStops() {
        obriro.AdTesting.reset();
        tapConnectUntilConnected();
        // Polls until an interstitial is cached, so the disconnect tap finds an ad ready.
        Waits.until("a loaded ad", () -> obriro.InterstitialAd.hasAnyCache(home));
        home.findViewById(R.id.main_connect_view).performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        com.google.android.gms.ads.AdActivity ad = obriro.AdTesting.openAd(home);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // While the ad is on screen the VPN stays Connected; only closing it stops the service and
        // starts SummaryActivity.
        assertEquals(BaseService.State.Connected, state());
        ad.findViewById(android.R.id.closeButton).performClick();
        waitForStarted(SummaryActivity.class);
        assertEquals(BaseService.State.Stopped, state());
    }

    @Test
    public void connectWithTheNetworkOffOnlyToasts() {
        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        int toasts = ShadowToast.shownToastCount();
        home.findViewById(R.id.main_connect_view).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Exactly one new toast, and the state below stays Idle, so no connect was attempted.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(home.getString(R.string.network_unavailable_warning_str), ShadowToast.getTextOfLatestToast());
        assertEquals(BaseService.State.Idle, state());
    }

    @Test
    public void aVipServerOpensTheVipDialogInsteadOfConnecting() {
        // Assumes the served list has a group at index 0 with at least one VIP server.
        ServerGroup us = muddy.ServerConfigManager.getServerResponse().serverGroups.get(0);
        select(us, us.getVipServers().get(0));
        home.findViewById(R.id.main_connect_view).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("PreConnectVipServerDialogFragment"));
        assertEquals(BaseService.State.Idle, state());
    }

    @Test
    public void fixNetworkNeedsAConnectionThenReconnectsToTheFastestServer() {
        home.findViewById(R.id.ll_fix_network).performClick();
        // Before any connection, fix network only toasts.
        assertEquals("Please connect firstly!", ShadowToast.getTextOfLatestToast());

        // Group index 2 of the served list is expected to be the DE group, as the check after
        // connecting confirms.
        ServerGroup germany = muddy.ServerConfigManager.getServerResponse().serverGroups.get(2);
        select(germany, germany.getNormalServers().get(0));
        tapConnectUntilConnected();
        assertEquals("DE", MMKVStore.amiens.getProfile().getIsoCode());

        home.findViewById(R.id.ll_fix_network).performClick();
        // Fix network reconnects and starts ConnectedSummaryActivity again, now on an automatic
        // profile with selector mode 2.
        waitForStarted(ConnectedSummaryActivity.class);
        assertEquals(BaseService.State.Connected, state());
        assertTrue(MMKVStore.amiens.getProfile().isAuto());
        assertEquals(2, muddy.ServerSelector.selectServerGroup().mode);
    }

    @Test
    public void anInvalidServerStopsWithAReportedFailure() {
        // Port 70000 is above 65535, the highest TCP port, so this profile cannot connect; the
        // service is started directly, bypassing the button.
        Core.misbelief.startService(new Gson().fromJson("{\"host\":\"localhost\",\"remotePort\":70000}", Profile.class));
        waitForStarted(SummaryActivity.class);
        assertEquals(BaseService.State.Stopped, state());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("event connect_failed")));
    }
}
