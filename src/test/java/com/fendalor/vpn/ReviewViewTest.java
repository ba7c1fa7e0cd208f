/*
 * A single Robolectric test of home's rating strip. The test writes the static
 * HomeNavigation.connectedFlag before it builds home, and the after hook sets the flag back to
 * false, so later tests in the same run start without it.
 */
package com.fendalor.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import babu.HomeNavigation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReviewViewTest {

    @After
    public void forgetConnect() {
        HomeNavigation.connectedFlag = false;
    }

    /** Home shows the rating strip once a connect has been made (connectedFlag); a star opens the store page. */
    @Test
    public void stripShowsAfterAConnectAndATapOpensTheStorePage() {
        HomeNavigation.connectedFlag = true;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View strip = home.findViewById(R.id.home_layout_review);
        assertTrue(strip.isShown());

        // A tap on this one star image is enough to start the store page. The test checks no
        // rating value.
        strip.findViewById(R.id.three_call_result_imageView).performClick();
        assertEquals("market://details?id=com.fendalor.vpn",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
