/*
 * Checks that home fills its special banner container with an AdView that shows the test banner
 * text. It also checks that an ad_impression analytics event is logged with the home banner scene
 * and that unit's id. AdTesting is reset both before and after the test, and the update check is
 * stopped, so no ad state crosses into other tests.
 */
package com.fendalor.vpn.common.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.fendalor.vpn.HomeActivity;
import com.fendalor.vpn.R;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import obriro.AdTesting;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeBannerAdViewTest {
    @Before
    public void setUp() {
        AdTesting.reset();
    }

    @After
    public void tearDown() {
        fishgig.UpdateManager.stop();
        AdTesting.reset();
    }

    @Test
    public void homeShowsTheBannerUnitAndReportsItsPaidEvent() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling runs the posted load callbacks, so the banner is in the container before the test
        // inspects it.
        ShadowLooper.idleMainLooper();
        ViewGroup container = home.findViewById(R.id.fl_ad_banner_special_container);
        assertTrue(container.isShown());
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals("Test banner ad", ((TextView) banner.getChildAt(0)).getText().toString());
        boolean paid = false;
        // The analytics events are read back from ShadowLog under the FirebaseAnalytics tag. A
        // single matching line is enough, so other events in the log do not affect the result.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            paid |= item.msg.startsWith("event ad_impression") && item.msg.contains("ad_scene=ad_scenes_home_banner_special")
                    && item.msg.contains(home.getString(AdUnits.getHomeBannerUnitId()));
        }
        assertTrue(paid);
    }
}
