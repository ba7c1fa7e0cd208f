/*
 * Robolectric tests of per-app proxying. Home opens ProxyAppsActivity, where toggling apps,
 * select-all, export and import change a stored list of switched-off package names, one per line,
 * which AppProxyHelper reads back. Leaving the screen hands launch source 3002 to home, and a
 * connect copies the list into the profile the VPN core stores. setUp installs three fake apps,
 * resets the ad state and adds an hour of VPN time. The static helpers are public so that other
 * tests can drive the same screen.
 */
package com.fendalor.vpn.common.appproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fendalor.vpn.HomeActivity;
import com.fendalor.vpn.R;
import com.fendalor.vpn.common.regions.server.bean.ServerGroup;
import com.github.shadowsocks.database.Profile;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProxyAppsTest {
    /**
     * Package names that installApps derives from the first two labels. List rows 0 and 1 are
     * expected to be these two apps.
     */
    private static final String MAIL = "com.example.mail", MAPS = "com.example.maps";
    /**
     * Home controller built by each test. tearDown pauses, stops and destroys it, so every test
     * must assign it.
     */
    private ActivityController<HomeActivity> home;

    /** Installs three apps that use the network (Mail, Maps, Notes), as a phone holds them. */
    public static void installApps() {
        String[] labels = {"Mail", "Maps", "Notes"};
        for (int i = 0; i < labels.length; i++) {
            PackageInfo info = new PackageInfo();
            // Each package name is com.example. plus the label in lower case: "Mail" gives
            // com.example.mail, which equals MAIL. The uids run 10100, 10101 and 10102, so each
            // app gets its own.
            info.packageName = "com.example." + labels[i].toLowerCase();
            info.requestedPermissions = new String[]{Manifest.permission.INTERNET};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.uid = 10100 + i;
            info.applicationInfo.nonLocalizedLabel = labels[i];
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    @Before
    public void setUp() {
        installApps();
        // No permission prompt and no ad left loaded by an earlier test: home's first started intent is the screen's.
        obriro.AdTesting.reset();
        // A user with VPN time left: a connect grants none.
        vpntime.VpnTimeManager.getInstance().addTime(3600);
    }

    /** Closes home, so that no later test's service events reach it. */
    @After
    public void tearDown() {
        fishgig.UpdateManager.stop();
        home.pause().stop().destroy();
    }

    /** Waits for the app's background threads, running what they post to the main thread. */
    public static void waitFor(BooleanSupplier done) {
        // Polls up to 500 times with a 10 ms sleep, about five seconds in all. After each sleep it
        // idles the main looper, so work that threads post back gets to run. An interrupt becomes
        // an AssertionError, and the final assert fails the test if done never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the screen from the intent home sent, and waits for its list. */
    public static ProxyAppsActivity open(HomeActivity home) {
        // This consumes home's next started intent, so it must be called right after the tap that
        // opens the screen, before home starts anything else.
        Intent sent = shadowOf(home).getNextStartedActivity();
        ProxyAppsActivity screen = Robolectric.buildActivity(ProxyAppsActivity.class, sent).setup().get();
        RecyclerView list = screen.findViewById(R.id.app_proxy_list);
        // Three rows means every package from installApps is listed.
        waitFor(() -> list.getChildCount() == 3);
        return screen;
    }

    static void click(ProxyAppsActivity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void tapApp(ProxyAppsActivity screen, int position) {
        ((RecyclerView) screen.findViewById(R.id.app_proxy_list)).getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void tapOption(ProxyAppsActivity screen, int id) {
        click(screen, R.id.menu_app_proxy_more);
        // click() idles the looper after the menu tap, which lets the options dialog's fragment be
        // added before it is looked up by tag.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("proxy_option_dialog_show_tag");
        dialog.getView().findViewById(id).performClick();
    }

    private static String count(ProxyAppsActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_proxy_info)).getText().toString();
    }

    private static Set<String> stored() {
        // Splits the stored preference on newlines into a set. An empty preference gives a set
        // holding one empty string, not an empty set.
        return new HashSet<>(Arrays.asList(AppProxyHelper.readProxyAppsPref(RuntimeEnvironment.getApplication()).split("\n")));
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void togglingAppsStoresTheOffListAndLeavingHandsTheChangeToHomeOnce() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.ll_home_proxy).performClick();
        ProxyAppsActivity screen = open(home.get());
        // The count reads (on/total). All three apps start on.
        assertEquals("Proxy Mode (3/3)", count(screen));

        // A touch on the screen's layout hides the keyboard.
        InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        View info = screen.findViewById(R.id.tv_proxy_info);
        keyboard.showSoftInput(info, 0);
        // A down event at (1,1) on the info text is enough to hide the soft keyboard that was just
        // shown.
        info.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // With every app on, select-all turns them all off, then on again.
        click(screen, R.id.menu_app_proxy_select_all);
        assertEquals(3, stored().size());
        assertEquals("Proxy Mode (0/3)", count(screen));
        click(screen, R.id.menu_app_proxy_select_all);
        assertEquals("Proxy Mode (3/3)", count(screen));
        // All apps on is a stored empty list, which an old list in the legacy preferences doesn't replace.
        screen.getSharedPreferences("go_free_vpn_android", Context.MODE_PRIVATE).edit()
                .putString("key_disallow_proxy_apps_pkg_names", MAIL).commit();
        assertEquals("", AppProxyHelper.readProxyAppsPref(screen));

        // Switching off rows 0 and 1 stores MAIL and MAPS, which leaves one of the three apps on.
        tapApp(screen, 0);
        tapApp(screen, 1);
        assertEquals(new HashSet<>(Arrays.asList(MAIL, MAPS)), stored());
        assertEquals("Proxy Mode (1/3)", count(screen));

        // Back starts home with source 3002 and then nothing more, so the change is handed to home
        // in a single intent.
        screen.onBackPressed();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(3002, back.getIntExtra("home_activity_launch_src", -1));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // When that intent reaches the running home through newIntent, home shows the
        // settings-changed toast. The connect test shows that the same source gives the restart
        // text once a connect has been made.
        home.newIntent(back);
        assertEquals(screen.getString(R.string.app_proxy_setting_changed_txt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportImportedGivesBackTheSelectionAndOtherTextIsRefused() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        babu.HomeNavigation.openMenuItem(1, home.get());
        ProxyAppsActivity screen = open(home.get());
        // The export is taken while only Mail is off. Maps is then switched off too, so the stored
        // list holds two names while the exported text names only one.
        tapApp(screen, 0);
        tapOption(screen, R.id.rl_proxy_option_output);
        tapApp(screen, 1);
        assertEquals(2, stored().size());

        // Import restores exactly the exported selection: MAIL alone, with the count back at 2/3.
        // waitFor is used because the toast and the count can take several looper turns to appear.
        tapOption(screen, R.id.rl_proxy_option_import);
        waitFor(() -> "Import Successful".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new HashSet<>(Arrays.asList(MAIL)), stored());
        waitFor(() -> "Proxy Mode (2/3)".equals(count(screen)));

        // A bare package name is refused as import text. The failure toast shows and the stored
        // list stays as it was.
        clipboard().setPrimaryClip(ClipData.newPlainText("text", "com.example.maps"));
        tapOption(screen, R.id.rl_proxy_option_import);
        waitFor(() -> "Import Failed! Please Try Again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new HashSet<>(Arrays.asList(MAIL)), stored());
    }

    @Test
    public void connectHandsTheStoredListToTheVpnCoreAndTheHandBackReconnects() {
        // Mail and Maps are stored as off before any connect. The profile then has proxyApps and
        // bypass set, and individual holds both names separated by a newline, in either order.
        AppProxyHelper.saveProxyApps(new ArrayList<>(Arrays.asList(MAIL, MAPS)));
        JsonObject profile = connect();
        assertTrue(profile.get("proxyApps").getAsBoolean());
        assertTrue(profile.get("bypass").getAsBoolean());
        assertEquals(new HashSet<>(Arrays.asList(MAIL, MAPS)),
                new HashSet<>(Arrays.asList(profile.get("individual").getAsString().split("\n"))));

        // This home is built after a connect has been made, so source 3002 now shows the text that
        // asks for a VPN restart.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        home.newIntent(new Intent().putExtra("home_activity_launch_src", 3002));
        assertEquals(home.get().getString(R.string.app_proxy_setting_changed_and_restart_vpn_txt),
                ShadowToast.getTextOfLatestToast());

        // In global mode a connection proxies every app.
        fortuitism.KeyValueStore.put(AppProxyHelper.globalProxyModeKey, true);
        assertFalse(connect().get("proxyApps").getAsBoolean());
        com.github.shadowsocks.Core.misbelief.fenvino();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Connects, or switches, to a one-server group and returns the profile the VPN core runs, as it stores it. */
    private static JsonObject connect() {
        // A group with id "us" and one default Profile. Two seconds of idling after connect let
        // the profile be written before storedProfile reads it.
        ServerGroup group = new ServerGroup();
        group.groupId = "us";
        group.servers = new ArrayList<>(Arrays.asList(new Profile()));
        babu.ConnectionManager.connect(RuntimeEnvironment.getApplication(), group, true);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return storedProfile();
    }

    private static JsonObject storedProfile() {
        // The profile is read as JSON from the profile key of the shadowsocks preferences. When
        // nothing was written, getString gives null and the parse fails rather than returning an
        // empty object.
        String json = RuntimeEnvironment.getApplication().getSharedPreferences("shadowsocks", 0).getString("profile", null);
        return JsonParser.parseString(json).getAsJsonObject();
    }
}
