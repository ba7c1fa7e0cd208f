/*
 * Robolectric checks of the About screen and the web pages. About shows the app name and version,
 * starts the store page, starts ProxyInfoActivity with the policy url, and finishes on back. Each
 * web page is started with a url in key_url_bundle and must load that url into its WebView under a
 * fixed title.
 */
package com.fendalor.vpn.common.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendalor.vpn.R;
import com.fendalor.vpn.common.more.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MorePagesTest {

    @Test
    public void aboutShowsNameAndVersionAndOpensStoreAndPolicy() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("Fendalor VPN", ((TextView) about.findViewById(R.id.about_app_name_tv)).getText().toString());
        // The version text is compared as a fixed literal.
        assertEquals("RELEASE 2.3.915", ((TextView) about.findViewById(R.id.about_app_version_tv)).getText().toString());

        about.findViewById(R.id.about_check_for_updates_layout).performClick();
        assertEquals("market://details?id=com.fendalor.vpn", shadowOf(about).getNextStartedActivity().getDataString());

        about.findViewById(R.id.about_privacy_policy_layout).performClick();
        Intent policy = shadowOf(about).getNextStartedActivity();
        assertEquals(ProxyInfoActivity.class.getName(), policy.getComponent().getClassName());
        // The policy page gets its url through the same key_url_bundle extra that assertPage
        // sends, so a launch from About and a direct launch reach the page the same way.
        assertEquals("https://app.example/static/vpn/privacy-policy.html", policy.getStringExtra("key_url_bundle"));

        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }

    /** Each web page loads the url it is given under its own title. */
    @Test
    public void webPagesLoadTheirUrlUnderTheirTitle() {
        assertPage(ProxyInfoActivity.class, "Privacy Policy");
        assertPage(FeedbackActivity.class, "Feedback");
    }

    private static void assertPage(Class<? extends Activity> page, String title) {
        // Each page gets a url of its own, built from its class name, so a page that loaded
        // another page's url would fail the check.
        String url = "https://app.example/" + page.getSimpleName();
        Intent intent = new Intent().putExtra("key_url_bundle", url);
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        assertEquals(title, activity.getTitle().toString());
        WebView webView = activity.findViewById(R.id.wv_common_webview_webview);
        // The shadow records the last url given to the WebView. The check confirms that url was
        // handed over; nothing is fetched.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
