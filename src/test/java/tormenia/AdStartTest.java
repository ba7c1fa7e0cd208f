/*
 * Starts SplashActivity and checks that the ad SDK is available and that the hot-start splash
 * layout is selected. It then advances three seconds, builds HomeActivity from the intent the
 * splash started, and expects exactly one ad shown. tearDown stops UpdateManager and resets the ad
 * state.
 */
package tormenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fendalor.vpn.HomeActivity;
import com.fendalor.vpn.R;
import com.fendalor.vpn.tool.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import obriro.AdCache;
import obriro.AdTesting;
import slurp.SplashConfig;
import stetson.SdkStatus;

@RunWith(RobolectricTestRunner.class)
public class AdStartTest {
    @After
    public void tearDown() {
        fishgig.UpdateManager.stop();
        AdTesting.reset();
    }

    @Test
    public void startSetsUpTheAdSdkAndHomeOpensWithTheColdEnterAd() {
        // There is no @Before here, so the reset runs at the start of the test itself.
        AdTesting.reset();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(SdkStatus.isAvailable());
        assertEquals(R.layout.activity_splash_hot, SplashConfig.splashLayout);

        // Three seconds on the main looper clock let the splash move on and start the next
        // activity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Building HomeActivity from the splash's own intent gives it whatever extras the splash
        // put there.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        AdTesting.openAd(home);
        assertEquals(1, AdCache.getShowCount());
    }
}
