/*
 * Checks the AdMob interstitial loader through AdTesting.loadAdmobAd, which returns the loaded ad
 * or null. Each test starts and ends with AdTesting.reset, so singletons, the loader registry and
 * any test load error do not carry over between tests. The tests cover one outstanding ad per
 * unit, how an aged ad moves into AdPool, and how a no-fill load is logged and frees the unit.
 */
package galvanex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import belremex.AdPool;
import hepatoflavin.CachedAd;
import obriro.AdTesting;

@RunWith(RobolectricTestRunner.class)
public class AdmobLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AdTesting.reset();
    }

    @After
    public void tearDown() {
        AdTesting.reset();
    }

    private AdmobInterstitialAd load() {
        return AdTesting.loadAdmobAd(context, "placement", "unit", 1);
    }

    @Test
    public void unitLoadsAgainOnlyOnceItsAdIsUsed() {
        AdmobInterstitialAd first = load();
        assertTrue(first.isReady(context));
        // While the first ad is held and unused, a second load of the same unit gives null;
        // recycling it with true frees the unit, so the third load succeeds.
        assertNull(load());
        first.recycle(context, true);
        assertNotNull(load());
    }

    @Test
    public void anHourOldAdServesFromThePoolForADay() {
        AdmobInterstitialAd ad = load();
        // Backdates the load by one hour plus 1 ms (3,600,001 ms), just past the age at which the
        // test expects isReady to turn false.
        ad.loadedAt -= 60 * 60 * 1000L + 1;
        assertFalse(ad.isReady(context));
        // Recycling with false puts the stale ad into AdPool, which still counts it as valid, and
        // the unit may load again.
        ad.recycle(context, false);
        assertTrue(AdPool.getInstance().hasValidAd(context));
        assertNotNull(load());

        ((CachedAd<?, ?>) AdPool.getInstance().ads.get(0)).setLoadedAt(System.currentTimeMillis() - 24 * 60 * 60 * 1000L - 1);
        // The pooled ad was just backdated one day plus 1 ms, so the pool holds no valid ad.
        assertFalse(AdPool.getInstance().hasValidAd(context));
    }

    @Test
    public void noFillIsReportedAndTheUnitMayLoadAgainAtOnce() {
        MobileAds.setTestLoadError(AdTesting.noFill());
        assertNull(load());
        assertFalse(LoaderRegistry.isLoading("unit"));
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // Passes only if some analytics log line carries error_code=3, the no-fill code set
            // above.
            reported |= item.msg.startsWith("event ad_interstitial_12") && item.msg.contains("error_code=3");
        }
        assertTrue(reported);

        // With the error cleared, the same unit loads at once, since the failure left it not
        // loading.
        MobileAds.setTestLoadError(null);
        assertNotNull(load());
    }
}
