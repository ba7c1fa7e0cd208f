/*
 * Checks the interstitial path from preload to close under Robolectric: a preload fills the cache,
 * showInterstitial starts an AdActivity whose views the tests click, and AdCache keeps the show
 * and click counts. The listener writes each callback's name into events, so a test can assert
 * their order. The tests set static state directly (lastShowTime, stored counts, fast-click
 * tracking, ad availability), and AdTesting.reset runs before and after each test so that state
 * does not carry over to the next one.
 */
package obriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.ads.AdActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import fortuitism.PrefStore;
import slurp.AdConfig;
import sweetmeat.AdListener;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    private Activity activity;
    /**
     * Holds the callback names in the order they fire. JUnit builds a new instance for each test,
     * so the list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();
    private final AdListener listener = new AdListener() {
        @Override
        public void onAdShown(String key, String scene, String adUnitId) {
            events.add("shown");
        }

        @Override
        public void onClick(String key, String network, String adUnitId) {
            events.add("click");
        }

        @Override
        public void onAdClosed(String key, String scene, String adUnitId) {
            events.add("closed");
        }
    };

    @Before
    public void setUp() {
        AdTesting.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AdTesting.reset();
    }

    @Test
    public void sceneShowsThePreloadedAdAndCountsItsShowAndClick() {
        InterstitialAd.preloadNext(activity, "ad_scenes_connect");
        // Drains the main looper so that any load work posted there has finished before the cache
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(InterstitialAd.hasAnyCache(activity));

        InterstitialAd.showInterstitial(activity, "ad_scenes_connect", listener);
        AdActivity ad = AdTesting.openAd(activity);
        // text1 acts as the ad body and closeButton dismisses the ad, which gives the expected
        // order shown, click, closed.
        ad.findViewById(android.R.id.text1).performClick();
        ad.findViewById(android.R.id.closeButton).performClick();
        assertEquals(Arrays.asList("shown", "click", "closed"), events);
        assertEquals(1, AdCache.getShowCount());
        assertEquals(1, AdCache.getClickCount());
        // The single show used up the only cached ad, so the cache is empty again.
        assertFalse(InterstitialAd.hasAnyCache(activity));
    }

    @Test
    public void showsFromNetworkBThenNetworkAThenThePool() {
        // B is loaded before A on purpose, and the expected order is B, A and then the pool.
        InterstitialAd.preloadB(activity, "s");
        InterstitialAd.preloadA(activity, "s");
        // An ad given up unshown waits in the pool as an expired copy.
        AdTesting.loadAdmobAd(activity, "spare", "spare-unit", 0).recycle(activity, false);

        for (String unit : new String[] {"/1033173712", "/8691691433", "spare-unit"}) {
            // Clearing lastShowTime before each show keeps the minimum interval from blocking the
            // second and third shows.
            InterstitialAd.lastShowTime = 0L;
            InterstitialAd.showInterstitial(activity, "s", null);
            AdActivity ad = AdTesting.openAd(activity);
            // The ad's text ends with the ad unit it came from. Passing that text as the assertion
            // message shows which ad actually opened.
            assertTrue(AdTesting.text(ad), AdTesting.text(ad).endsWith(unit));
            ad.findViewById(android.R.id.closeButton).performClick();
        }
    }

    @Test
    public void intervalDailyLimitAndFastClicksEachBlockAShow() {
        InterstitialAd.preloadNext(activity, "s");
        ShadowLooper.idleMainLooper();

        // A show 9 seconds ago still counts as too recent, so no activity is started.
        InterstitialAd.lastShowTime = System.currentTimeMillis() - 9_000L;
        InterstitialAd.showInterstitial(activity, "s", null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The interval no longer blocks here. Instead, a stored count above showLimit, stamped
        // with the current time, blocks the show.
        InterstitialAd.lastShowTime = 0L;
        PrefStore.put("sp_key_common_ad_cache_show_count", AdConfig.showLimit + 1);
        PrefStore.put("sp_key_common_ad_cache_last_show_time", System.currentTimeMillis());
        InterstitialAd.showInterstitial(activity, "s", null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        PrefStore.put("sp_key_common_ad_cache_show_count", 0);
        AdCache.setFastClickEnabled(true);
        // The loop runs from 0 to fastClickLimit + 1 inclusive, so it makes fastClickLimit + 2
        // clicks. With a limit of 3, that is 5 clicks, which is over the limit.
        for (int click = 0; click <= AdConfig.fastClickLimit + 1; click++) {
            AdCache.trackClick();
        }
        assertFalse(AdCache.canShowInterstitial());
        InterstitialAd.showInterstitial(activity, "s", null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nothingLoadsWhileTheUserSeesNoAds() {
        // With ads turned off for the user, a preload followed by draining the looper must leave
        // the cache empty.
        stetson.AdState.setShowAdAvailable(false);
        InterstitialAd.preloadNext(activity, "s");
        ShadowLooper.idleMainLooper();
        assertFalse(InterstitialAd.hasAnyCache(activity));
    }
}
