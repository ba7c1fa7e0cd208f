/*
 * Tests how InstallReferrerManager picks the install attribution it keeps, from a Play Store
 * referrer or from conversion maps passed to onConversionData. Each test starts with the manager's
 * static state cleared and registers a Play Store package whose referrer service answers with a
 * given string. The test then checks the bean read back by loadInstallInfo, the manager's getters,
 * the listener callback and the Firebase user property. The referrer is read asynchronously, so
 * startWithReferrer blocks until the manager has a Play utm source before the test goes on.
 */
package briravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bribeza.base.installl.bean.InstallInfoBean;
import com.fendalor.vpn.Waits;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerManagerTest {

    /**
     * Runs before each test. It sets the API base URL from a newly started local backend and
     * clears the manager's static fields, so one test's referrer, flags or bean do not carry into
     * the next.
     */
    @Before
    public void newProcess() throws Exception {
        oman.ApiConfig.baseUrl = backend.LocalBackend.start(0);
        PlayStoreHost.newProcess();
    }

    /** Starts the flow with the Play Store holding referrer, and lets the referrer be read. */
    private static void startWithReferrer(String referrer) {
        PlayStoreHost.install(referrer);
        InstallReferrerManager.start(RuntimeEnvironment.getApplication(), null);
        // newProcess sets the Play utm source to null, so a non-empty value here means this
        // start's referrer has been read and parsed.
        Waits.until("the referrer", () -> !InstallReferrerManager.getGpUtmSource().isEmpty());
    }

    /**
     * Status goes under af_status and the remaining arguments are read as key, value pairs. For
     * example, conversion("Organic") gives {af_status=Organic}. An odd number of pair arguments
     * throws at pairs[i + 1].
     */
    private static Map<String, Object> conversion(String status, String... pairs) {
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", status);
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    @Test
    public void playReferrerFromATargetCampaignIsSavedDispatchedAndAnswered() throws Exception {
        // A one-element array lets the anonymous listener store a result that the final assertion
        // can read.
        boolean[] told = new boolean[1];
        InstallReferrerManager.addListener(new InstallInfoListener() {
            @Override
            public void onInstallInfo(boolean isTargetSource, InstallInfoBean bean) {
                // Set to true only when the callback both flags a target source and carries the
                // target campaign's utm source.
                told[0] = isTargetSource && "telsavio".equals(bean.getUtmSource());
            }

            @Override
            public void onGpReferrerReady() {
            }

            @Override
            public void onAfReferrerReady() {
            }
        });
        startWithReferrer("utm_source=telsavio&utm_campaign=spring&cnl=ch9");
        // Moves the main looper a second ahead and runs what falls due, so posted work such as the
        // listener call finishes before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        InstallInfoBean saved = InstallReferrerManager.loadInstallInfo();
        assertEquals("telsavio", saved.getUtmSource());
        assertEquals("spring", saved.getUtmCampaign());
        assertEquals("ch9", saved.getCnl());
        assertEquals("gp", saved.getInfoSource());
        // The stored Play URL is the raw referrer with &info_source=gp appended, which matches
        // getInfoSource below.
        assertEquals("utm_source=telsavio&utm_campaign=spring&cnl=ch9&info_source=gp", saved.getGpReferrerUrl());
        assertEquals("telsavio", InstallReferrerManager.getUtmSource());
        assertTrue(InstallReferrerManager.isTargetSource());
        assertEquals("telsavio", FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())
                .getUserProperties().get("utm_source"));
        assertTrue(told[0]);
    }

    @Test
    public void appsFlyerResultWinsOverAPlainPlayReferrer() throws Exception {
        startWithReferrer("utm_source=google-play&utm_medium=organic");
        // An organic Play referrer alone is not saved, so nothing is stored until conversion data
        // arrives.
        assertEquals(null, InstallReferrerManager.loadInstallInfo());

        // As the asserts show, media_source maps to utm source, campaign_id to campaign, campaign
        // to campaign name and adset_id to medium, with info source af.
        InstallReferrerManager.onConversionData(conversion("Non-organic", "media_source", "Facebook Ads",
                "campaign_id", "42", "campaign", "spring", "adset_id", "7", "adset", "teens"));

        InstallInfoBean saved = InstallReferrerManager.loadInstallInfo();
        assertEquals("Facebook Ads", saved.getUtmSource());
        assertEquals("42", saved.getUtmCampaign());
        assertEquals("spring", saved.getUtmCampaignName());
        assertEquals("7", saved.getUtmMedium());
        assertEquals("af", saved.getInfoSource());
        assertTrue(InstallReferrerManager.isTargetSource());
    }

    @Test
    public void targetPlayReferrerWinsOverAppsFlyerAndOrganicAppsFlyerKeepsPlay() throws Exception {
        // Conversion data arrives first and the target Play referrer second. The Play value is the
        // one saved.
        InstallReferrerManager.onConversionData(conversion("Non-organic", "media_source", "x", "af_c_id", "9"));
        startWithReferrer("utm_source=telsavio");
        assertEquals("telsavio", InstallReferrerManager.loadInstallInfo().getUtmSource());

        // Second scenario: static state is cleared again and the stored install info key is set to
        // null, so the bean from the first scenario is ignored.
        PlayStoreHost.newProcess();
        fortuitism.KeyValueStore.put("file_key_install_info", null);
        startWithReferrer("utm_source=google-play&utm_medium=organic");
        // An organic conversion after an organic Play referrer keeps the Play fields and sets info
        // source to gp_af. The conversion map is stored as af_status=Organic& with a trailing &,
        // and the result does not count as a target source.
        InstallReferrerManager.onConversionData(conversion("Organic"));
        InstallInfoBean saved = InstallReferrerManager.loadInstallInfo();
        assertEquals("google-play", saved.getUtmSource());
        assertEquals("gp_af", saved.getInfoSource());
        assertEquals("af_status=Organic&", saved.getAfReferrer());
        assertFalse(InstallReferrerManager.isTargetSource());
    }
}
