/*
 * Checks the VPN server list and cloud config. It covers the list bundled with the app when
 * nothing is stored, and the fetch from the local backend that SplashActivity starts, with its
 * one-minute limit and latency scores. It also covers stored free-time values taking precedence
 * over defaults, and ServerSelector keeping a chosen country or falling back to the auto group.
 * Before each test the cached server response and latency scores are cleared. After each one the
 * update check the splash screen starts is stopped.
 */
package muddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fendalor.vpn.Waits;
import com.fendalor.vpn.common.regions.server.bean.ServerGroup;
import com.fendalor.vpn.common.regions.server.bean.ServerResponse;
import com.fendalor.vpn.tool.SplashActivity;
import com.github.shadowsocks.database.Profile;
import com.google.gson.Gson;

import fortuitism.LocalStore;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerListTest {
    /**
     * LocalStore key of the last fetch time, from which the one-minute limit is measured.
     */
    private static final String FETCH_TIME = "sp_key_app_last_refresh_server_time";

    /** Drops the list cached by earlier tests, so this test starts as a fresh install does. */
    @Before
    public void dropCachedList() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = ServerConfigManager.class.getDeclaredField("cachedResponse");
        cache.setAccessible(true);
        // The cache field is static, so set takes null as its object.
        cache.set(null, null);
        server.ServerSelector.clearScores();
    }

    @After
    public void stopUpdateCheck() {
        fishgig.UpdateManager.stop();
    }

    @Test
    public void bundledListIsServedWhenNothingIsStored() {
        ServerResponse list = ServerConfigManager.getServerResponse();
        // The bundled list has five groups, with US first: tagged default_local_cfg and holding
        // one VIP server.
        assertEquals(5, list.serverGroups.size());
        ServerGroup us = list.serverGroups.get(0);
        assertEquals("US", us.isoCode);
        assertEquals("default_local_cfg", us.getResponseSource());
        assertEquals(1, us.getVipServers().size());
    }

    @Test
    public void startFetchesTheListAtMostOnceAMinuteAndTestsLatency() throws Exception {
        oman.ApiConfig.baseUrl = backend.LocalBackend.start(0);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits until the first server's host is no longer localhost and latency testing has given
        // it a score above zero.
        Waits.until("the backend's servers with latency scores", () -> {
            Profile first = ServerConfigManager.getServerResponse().serverGroups.get(0).servers.get(0);
            return !"localhost".equals(first.getHost()) && server.ServerSelector.getScore(first.getFormattedAddress()) > 0;
        });
        assertEquals("remote_cfg", ServerConfigManager.getServerResponse().serverGroups.get(0).getResponseSource());

        long fetched = LocalStore.getLong(FETCH_TIME, 0);
        Application app = RuntimeEnvironment.getApplication();
        ServerResponse[] answer = new ServerResponse[1];
        // Within a minute, an unforced refresh answers the cached response object itself and
        // leaves the fetch time unchanged.
        ServerConfigManager.refresh(app, false, list -> answer[0] = list);
        assertSame(ServerConfigManager.getServerResponse(), answer[0]);
        assertEquals(fetched, LocalStore.getLong(FETCH_TIME, 0));

        // Moving the stored time back 61,000 ms, just over a minute, lets the next refresh fetch;
        // the new time is then at least the original.
        LocalStore.putLong(FETCH_TIME, fetched - 61_000);
        ServerConfigManager.refresh(app, false, null);
        Waits.until("a new fetch after a minute", () -> LocalStore.getLong(FETCH_TIME, 0) >= fetched);
    }

    @Test
    public void cloudConfigGivesTheStoredFreeTimeElseTheDefaults() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = CloudConfigManager.class.getDeclaredField("cachedConfig");
        cache.setAccessible(true);
        // Clears the singleton's cached config so the next call reads LocalStore again.
        cache.set(CloudConfigManager.getInstance(), null);
        // With nothing stored the defaults apply: 5400 seconds of normal VPN time and 1,800,000 ms
        // of trial VIP time after a video.
        assertEquals(5400, CloudConfigManager.getInstance().getCloudConfig().getVpnTimeNormalSec());
        assertEquals(1_800_000, CloudConfigManager.getInstance().getCloudConfig().getTrailVipTimeVideoMsc());

        cache.set(CloudConfigManager.getInstance(), null);
        // Stored keys vpn_time_normal and vpn_time_video are read into the normal and video VPN
        // times.
        LocalStore.putString("file_key_cloud_app_cloud_config", "{\"vpn_time_normal\":600,\"vpn_time_video\":900}");
        assertEquals(600, CloudConfigManager.getInstance().getCloudConfig().getVpnTimeNormalSec());
        assertEquals(900, CloudConfigManager.getInstance().getCloudConfig().getVpnTimeVideoSec());
        // Cleared again so later reads rebuild the cached config rather than reusing this test's
        // instance.
        cache.set(CloudConfigManager.getInstance(), null);
    }

    @Test
    public void aSelectedCountryStaysWhileListedElseTheAutoGroupIsSelected() {
        ServerGroup country = new ServerGroup();
        country.isoCode = "DE";
        country.groupId = "de";
        country.servers = new ArrayList<>(Collections.singletonList(
                ServerConfigManager.getServerResponse().serverGroups.get(2).servers.get(0)));
        ServerSelector.saveSelectedGroup(country);
        assertEquals("de", ServerSelector.selectServerGroup().groupId);

        country.servers = new ArrayList<>(Collections.singletonList(
                new Gson().fromJson("{\"host\":\"gone.example\"}", Profile.class)));
        ServerSelector.saveSelectedGroup(country);
        ServerGroup auto = ServerSelector.selectServerGroup();
        assertEquals(2, auto.mode);
        assertEquals(2, auto.servers.size());
        for (Profile p : auto.servers) {
            assertTrue(p.isAuto());
        }
        // A second selection still gives the auto group, so the fallback persists.
        assertEquals(2, ServerSelector.selectServerGroup().mode);
    }
}
