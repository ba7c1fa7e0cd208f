package galvanex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import belremex.AdPool;
import hepatoflavin.CachedAd;
import obriro.AdTesting;
import sweetmeat.AdLoadListener;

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
        final AdmobInterstitialAd[] loaded = new AdmobInterstitialAd[1];
        new DefaultAdmobLoader().forUnit("placement", "unit", 1).load(context, new AdLoadListener() {
            @Override
            public void onAdLoaded(Context context, CachedAd ad, String placement, int index) {
                loaded[0] = (AdmobInterstitialAd) ad;
            }

            @Override
            public void onAdLoadFailed(Context context, String placement, String adKey, int code, String message,
                                       String domain) {
            }
        }, "adb_i_1");
        ShadowLooper.idleMainLooper();
        return loaded[0];
    }

    @Test
    public void unitLoadsAgainOnlyOnceItsAdIsUsed() {
        AdmobInterstitialAd first = load();
        assertTrue(first.isReady(context));
        assertNull(load());
        first.recycle(context, true);
        assertNotNull(load());
    }

    @Test
    public void anHourOldAdServesFromThePoolForADay() {
        AdmobInterstitialAd ad = load();
        ad.loadedAt -= 60 * 60 * 1000L + 1;
        assertFalse(ad.isReady(context));
        ad.recycle(context, false);
        assertTrue(AdPool.getInstance().hasValidAd(context));
        assertNotNull(load());

        ((CachedAd<?, ?>) AdPool.getInstance().ads.get(0)).setLoadedAt(System.currentTimeMillis() - 24 * 60 * 60 * 1000L - 1);
        assertFalse(AdPool.getInstance().hasValidAd(context));
    }

    @Test
    public void noFillIsReportedAndTheUnitMayLoadAgainAtOnce() {
        MobileAds.setTestLoadError(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
        assertNull(load());
        assertFalse(LoaderRegistry.isLoading("unit"));
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            reported |= item.msg.startsWith("event ad_interstitial_12") && item.msg.contains("error_code=3");
        }
        assertTrue(reported);

        MobileAds.setTestLoadError(null);
        assertNotNull(load());
    }
}
