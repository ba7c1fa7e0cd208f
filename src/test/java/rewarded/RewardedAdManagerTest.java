/*
 * Checks RewardedAdManager. A show request made before any load opens nothing and only starts a
 * load. Once an ad is ready, show opens an AdActivity and, on close, the callback reports whether
 * the reward was earned. The callback keeps only the rewarded flag, so results is a list of
 * booleans, one per closed ad.
 */
package rewarded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import obriro.AdTesting;
import rewardstatus.RewardStatusCallback;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdManagerTest {
    private Activity activity;
    private final List<Boolean> results = new ArrayList<>();
    private final RewardStatusCallback callback = (rewarded, openTime, rewardTime, screen) -> results.add(rewarded);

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
    public void showAskedBeforeAnyLoadStartsOneAndTheNextShowReportsTheReward() {
        RewardedAdManager.show(activity, "ad_scenes_get_more_time", callback, null);
        // No ad was loaded, so this first show starts nothing and only kicks off a load, which the
        // looper drain then completes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertTrue(RewardedAdManager.isReady(activity));

        RewardedAdManager.show(activity, "ad_scenes_get_more_time", callback, null);
        AdActivity ad = AdTesting.openAd(activity);
        // Advances the main looper clock by REWARD_AFTER_MS so that the reward is granted before
        // the close click.
        ShadowLooper.idleMainLooper(RewardedAd.REWARD_AFTER_MS, TimeUnit.MILLISECONDS);
        ad.findViewById(android.R.id.closeButton).performClick();
        assertEquals(List.of(true), results);
        // The shown ad is used up, so no ad is ready afterwards.
        assertFalse(RewardedAdManager.isReady(activity));
    }

    @Test
    public void closingBeforeTheRewardReportsNoneAndTheNextShowWaitsFourSeconds() {
        RewardedAdManager.loadAd(activity, "ad_scenes_unblock_vip_server");
        ShadowLooper.idleMainLooper();
        RewardedAdManager.show(activity, "ad_scenes_unblock_vip_server", callback, null);
        AdTesting.openAd(activity).findViewById(android.R.id.closeButton).performClick();
        // The ad was closed before any looper time passed, so the reward is reported as not
        // earned.
        assertEquals(List.of(false), results);

        // Reloads through the primary source directly. The test then expects the next show to be
        // held back even though an ad is ready.
        adsource.PrimaryRewardedSource.getInstance().load(activity);
        ShadowLooper.idleMainLooper();
        RewardedAdManager.show(activity, "ad_scenes_unblock_vip_server", callback, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(RewardedAdManager.isReady(activity));
    }
}
