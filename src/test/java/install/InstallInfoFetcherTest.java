/*
 * Checks InstallInfoFetcher, which polls the local backend for install attribution, saves it
 * through InstallReferrerManager, reports it and stops. Each test starts as a new process: the API
 * points at a fresh local backend, the Play Store host state is renewed, and the fetcher's running
 * flag and the reporter's requesting flag are cleared. The request count under COUNT, the reported
 * flag in KeyValueStore and the fetcher's private static running field show where the loop stands.
 */
package install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bribeza.base.installl.bean.InstallInfoBean;
import com.google.firebase.analytics.FirebaseAnalytics;

import briravik.InstallReferrerManager;
import briravik.PlayStoreHost;
import fortuitism.KeyValueStore;
import fortuitism.PrefKeys;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InstallInfoFetcherTest {
    /**
     * Key of the fetcher's stored request count; the second test seeds it at 30.
     */
    private static final String COUNT = "sp_key_home_request_info_count";

    @Before
    public void newProcess() throws Exception {
        oman.ApiConfig.baseUrl = backend.LocalBackend.start(0);
        PlayStoreHost.newProcess();
        InstallInfoFetcher.resetRunning();
        InstallReporter.requesting = false;
        InstallReferrerManager.appsFlyerUid = "1700000000000-42";
    }

    /** Runs the polls of the given seconds, giving the backend's answers time to arrive. */
    private static void poll(int seconds) throws InterruptedException {
        // Four steps per second: each advances the main looper's clock by 250 ms, then sleeps 25
        // ms of real time so answers from the backend's threads can be posted; poll(12) runs 48
        // steps.
        for (int i = 0; i < seconds * 4; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
    }

    private static boolean running() throws ReflectiveOperationException {
        Field running = InstallInfoFetcher.class.getDeclaredField("running");
        running.setAccessible(true);
        // The field is static, so getBoolean takes null as its object.
        return running.getBoolean(null);
    }

    @Test
    public void fetchesTheBackendsAttributionReportsItOnceAndStops() throws Exception {
        // Sets the attribution the local backend answers with; it is cleared in the finally block
        // so later tests get none.
        System.setProperty("backend.install.attribution", "utm_source=fjord-ads&utm_medium=cpc&utm_campaign=aurora7");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures System.out so the printed install report can be matched below; the original
        // stream is restored in the finally block.
        System.setOut(new PrintStream(printed, true));
        try {
            InstallInfoFetcher.start();
            com.fendalor.vpn.Waits.until("the install report", () -> KeyValueStore.getBoolean(PrefKeys.INSTALL_INFO_REPORTED, false));
        } finally {
            System.setOut(out);
            System.clearProperty("backend.install.attribution");
        }

        InstallInfoBean saved = InstallReferrerManager.loadInstallInfo();
        assertEquals("fjord-ads", saved.getUtmSource());
        assertEquals("server", saved.getInfoSource());
        // Exactly one request was counted, because the first answer carried attribution and the
        // loop stopped.
        assertEquals(1, KeyValueStore.getInt(COUNT, 0));
        assertTrue(KeyValueStore.getBoolean(PrefKeys.INSTALL_INFO_REPORTED, false));
        assertFalse(running());
        // (?s) lets .* cross lines, while [^\n]* keeps infoSource and the three UTM fields on the
        // report's own line, with the UTM fields in this order.
        assertTrue(printed.toString(), printed.toString().matches("(?s).*install report \\{[^\n]*\"infoSource\":\"server\""
                + "[^\n]*\"utmSource\":\"fjord-ads\",\"utmCampaign\":\"aurora7\",\"utmMedium\":\"cpc\".*"));
        assertTrue(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents()
                .contains("campaign_details Bundle[{medium=cpc, source=fjord-ads, campaign=aurora7}]"));
    }

    @Test
    public void asksNoMoreAfterThirtyTriesAndStopsOnTheReportedFlag() throws Exception {
        // Seeded at the limit of 30, the fetcher keeps running but sends no request, so the count
        // stays 30 and nothing is saved.
        KeyValueStore.put(COUNT, 30);
        InstallInfoFetcher.start();
        poll(12);
        assertEquals(30, KeyValueStore.getInt(COUNT, 0));
        assertNull(InstallReferrerManager.loadInstallInfo());
        assertTrue(running());

        // Saving info and setting the reported flag from outside is enough for the running loop to
        // stop within 6 seconds of polling.
        InstallReferrerManager.saveInstallInfo(new InstallInfoBean());
        KeyValueStore.put(PrefKeys.INSTALL_INFO_REPORTED, true);
        poll(6);
        assertFalse(running());
    }
}
