/*
 * Checks two things about the ad pools, with ad test state reset before and after each test.
 * First, each of the four pool kinds builds from the config exactly one platform of its own class
 * and type code. Second, AdPool plays its cached ads highest priority first, one per load, and
 * throws away any that report invalid. TestAd records each load's priority in played and sorts by
 * priority, highest first.
 */
package belremex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import galvanex.AdPlatformAlpha;
import galvanex.AdPlatformBeta;
import hepatoflavin.Ad;
import obriro.AdTesting;
import shillingsworth.GenericPlatform;
import sickener.Platform;
import sweetmeat.AdListener;

@RunWith(RobolectricTestRunner.class)
public class AdPoolsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> played = new ArrayList<>();

    @Before
    public void setUp() {
        AdTesting.reset();
    }

    @After
    public void tearDown() {
        AdTesting.reset();
    }

    @Test
    public void eachPoolTakesOnlyItsOwnTypeFromTheConfig() {
        BaseAdPool[] pools = {new FirstAdPool(), new SecondAdPool(), new ThirdAdPool(), new FourthAdPool()};
        Class<?>[] platforms = {AdPlatformBeta.class, GenericPlatform.class, AdPlatformAlpha.class, GenericPlatform.class};
        // These are the type codes each pool is expected to take, in the same order as pools and
        // platforms.
        int[] types = {100001, 110001, 200001, 300001};
        for (int i = 0; i < pools.length; i++) {
            assertEquals(1, pools[i].platforms.size());
            Platform platform = (Platform) pools[i].platforms.get(0);
            assertEquals(platforms[i], platform.getClass());
            assertEquals(types[i], platform.getType());
        }
        // A platform of another AdMob app than the SDK's cannot serve.
        stetson.AdSdkConfig.setAppId("ca-app-pub-0000000000000000~0000000000");
        // An app id that differs from the SDK's leaves the third pool, the one with
        // AdPlatformAlpha, with no platform.
        assertTrue(new ThirdAdPool().platforms.isEmpty());
    }

    @Test
    public void poolPlaysItsHighestPriorityValidAdAndDropsInvalidOnes() {
        AdPool pool = AdPool.getInstance();
        pool.cacheAd(context, new TestAd(3, false));
        pool.cacheAd(context, new TestAd(1, true));
        pool.cacheAd(context, new TestAd(2, true));
        pool.loadAd(context, "scene", null);
        // The first load drops the invalid priority-3 ad and plays priority 2, leaving only
        // priority 1.
        assertEquals(1, pool.ads.size());
        pool.loadAd(context, "scene", null);
        // played holds 2 then 1; the invalid ad was never loaded.
        assertEquals(List.of("2", "1"), played);
        assertTrue(pool.ads.isEmpty());
    }

    private class TestAd implements Ad {
        private final int priority;
        private final boolean valid;

        TestAd(int priority, boolean valid) {
            this.priority = priority;
            this.valid = valid;
        }

        @Override
        public boolean isValid(Context context) {
            return valid;
        }

        @Override
        public int getPriority() {
            return priority;
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public void load(Context context, String eventKey, AdListener listener) {
            played.add(String.valueOf(priority));
        }

        @Override
        public void release(Context context, boolean waste) {
        }

        @Override
        public int compareTo(Ad other) {
            // Higher priority sorts first. For example, with this at 2 and other at 1 the result
            // is -1, so this comes before other.
            return other.getPriority() - priority;
        }
    }
}
