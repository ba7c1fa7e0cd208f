/*
 * Checks that logging an action event fills the given bundle with the saved install referrer's
 * source and campaign, and with an ad country key. The test first starts fresh process state, then
 * saves the referrer info that the logger is expected to read.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import briravik.InstallReferrerManager;
import briravik.PlayStoreHost;

import com.bribeza.base.installl.bean.InstallInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionEventLoggerTest {
    @Test
    public void actionEventsCarryTheInstallCampaignAndCountry() throws Exception {
        PlayStoreHost.newProcess();
        InstallInfoBean info = new InstallInfoBean();
        info.setUtmSource("Facebook Ads");
        info.setUtmCampaign("42");
        InstallReferrerManager.saveInstallInfo(info);
        Bundle event = new Bundle();

        ActionEventLogger.logEvent(RuntimeEnvironment.getApplication(), event);

        assertEquals("Facebook Ads", event.getString("user_utm_source"));
        assertEquals("42", event.getString("user_utm_campaign"));
        // Only the country key's presence is checked, not its value.
        assertTrue(event.containsKey("ad_country"));
    }
}
