/*
 * Each test runs against a LocalBackend whose returned address becomes oman.ApiConfig.baseUrl.
 * Setup waits until the server list comes from that backend before it opens home. Every activity
 * built through open() is recorded and destroyed after the test. Before that,
 * Core.misbelief.fenvino() is called, the looper is idled for a second and the time counter is
 * stopped. Balances are read in whole seconds, and the time dialogs are found by tags equal to
 * their classes' simple names.
 */
package com.fendalor.vpn.gottime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fendalor.vpn.HomeActivity;
import com.fendalor.vpn.HomeConnectTest;
import com.fendalor.vpn.R;
import com.fendalor.vpn.Waits;
import com.fendalor.vpn.common.regions.server.bean.ServerGroup;
import com.fendalor.vpn.dialog.time.TimeResultDialogFragment;
import com.fendalor.vpn.dialog.time.TimeUnFinishVideoDialogFragment;
import com.fendalor.vpn.vpn.ConnectedSummaryActivity;
import com.github.shadowsocks.Core;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.preference.MMKVStore;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import vpntime.VpnTimeManager;

/** Connect time from home: the balance, free time from the backend, reward video time, the time dialogs, VIP unlock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConnectTimeTest {
    /**
     * A counter shared by every test in the class, so each setup uses the next id: phone-1, then
     * phone-2, and so on.
     */
    private static int devices;
    /**
     * Every controller built by open(), destroyed by closeAll in the order it was opened.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;

    @Before
    public void openHome() throws Exception {
        obriro.AdTesting.reset();
        // Each test is a phone of its own to the backend, which keeps each phone's cooldown.
        setDeviceId("phone-" + ++devices);
        // The backend is started before the refresh, and Waits.backendServerList blocks until its
        // list has replaced the localhost default. Home is therefore built with the backend's
        // servers.
        oman.ApiConfig.baseUrl = backend.LocalBackend.start(0);
        muddy.ServerConfigManager.refresh(RuntimeEnvironment.getApplication(), true, null);
        Waits.backendServerList();
        homeController = open(HomeActivity.class, null);
        home = homeController.get();
    }

    @After
    public void closeAll() {
        Core.misbelief.fenvino();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        VpnTimeManager.getInstance().stopCounting();
        for (ActivityController<? extends Activity> controller : opened) {
            controller.pause().stop().destroy();
        }
        fishgig.UpdateManager.stop();
        obriro.AdTesting.reset();
    }

    /**
     * Builds an activity and runs its setup, recording the controller so closeAll destroys it. A
     * null intent leaves Robolectric to supply the default launch intent.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    private static void setDeviceId(String id) {
        // Writes ANDROID_ID, which the backend keys each phone's cooldown on. Setting it to null
        // later makes the credit ask end in a Network Error toast.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private static long balanceSec() {
        // Converts millis to seconds by truncation, so 5399999 ms reads as 5399.
        return VpnTimeManager.getInstance().getRemainingTimeMillis() / 1000;
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String homeText(int id) {
        return text(home.getWindow().getDecorView(), id);
    }

    private static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        // Waits until a fragment tagged with the dialog class's simple name exists, then idles
        // once more so the dialog window exists before it is returned. The cast fails if a
        // fragment of another type holds that tag.
        Waits.until(type.getSimpleName(), () -> activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()) != null);
        ShadowLooper.idleMainLooper();
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    private Intent connect() {
        // Tapping the connect view must start ConnectedSummaryActivity. The returned intent is the
        // one the summary test opens.
        home.findViewById(R.id.main_connect_view).performClick();
        return Waits.started(home, ConnectedSummaryActivity.class);
    }

    private void tapNormal() {
        // The normal free-time button. When the VPN is not connected the tap connects; once
        // connected it asks for free time.
        home.findViewById(R.id.ll_add_connect_time_normal_btn).performClick();
    }

    /** The result of the credit asked last: waits until its loading has gone. */
    private void creditAnswered() {
        // The first idle lets the tap add its loading dialog before the wait starts. Without it,
        // the wait could pass at once, before the ask was even made.
        ShadowLooper.idleMainLooper();
        Waits.until("the credit's answer", () -> home.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof com.fendalor.vpn.dialog.base.LoadingDialogFragment && f.isAdded()));
    }

    private com.google.android.gms.ads.AdActivity watchRewardAd(android.view.View button) {
        // The rewarded ad for the more-time scene is loaded first. lastClickTime is cleared so
        // that a click made earlier in the same test does not count against this one. openAd
        // returns the ad's activity so the caller can close it.
        rewarded.RewardedAdManager.loadAd(home, "ad_scenes_get_more_time");
        ShadowLooper.idleMainLooper();
        rewarded.RewardedAdManager.lastClickTime = 0L;
        button.performClick();
        return obriro.AdTesting.openAd(home);
    }

    @Test
    public void aConnectAtZeroGetsNoTimeAndStopsAndABalanceRunsDownOnlyWhileConnected() {
        // At zero a user's connect grants no time: the VPN stops at once.
        assertEquals(0, balanceSec());
        // At zero the connect still opens the summary. The state is then awaited as Stopped, with
        // nothing left on the balance.
        connect();
        Waits.until("the VPN stopped at zero", () -> MMKVStore.amiens.bushie() == BaseService.State.Stopped);
        assertEquals(0, VpnTimeManager.getInstance().getRemainingTimeMillis());

        // Two seconds: a connect runs on them, and at zero the VPN stops.
        VpnTimeManager.getInstance().addTime(2);
        connect();
        // With two seconds, the state is Connected as soon as the summary starts, then Stopped
        // once they run out, leaving exactly zero.
        assertEquals(BaseService.State.Connected, MMKVStore.amiens.bushie());
        Waits.until("the VPN stopped at zero", () -> MMKVStore.amiens.bushie() == BaseService.State.Stopped);
        assertEquals(0, VpnTimeManager.getInstance().getRemainingTimeMillis());

        // The balance runs down while connected, and not after a stop.
        VpnTimeManager.getInstance().addTime(5400);
        connect();
        assertTrue(home.findViewById(R.id.tv_remain_time).isShown());
        // 5400 s reads 1:30:00, but the display may already have ticked down to 1:29:xx by the
        // time it is read.
        assertTrue(homeText(R.id.tv_remain_time).startsWith("1:29:") || homeText(R.id.tv_remain_time).equals("1:30:00"));
        Core.misbelief.fenvino();
        Waits.until("stopped", () -> MMKVStore.amiens.bushie() == BaseService.State.Stopped);
        // The balance kept after the stop must still be the same after two more simulated seconds.
        long kept = VpnTimeManager.getInstance().getRemainingTimeMillis();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(kept, VpnTimeManager.getInstance().getRemainingTimeMillis());
    }

    @Test
    public void freeTimeAddsTheNormalAmountAndTheCooldownRefusesTheNextAsk() {
        VpnTimeManager.getInstance().addTime(3600);
        // Not connected: the tap connects instead.
        tapNormal();
        Waits.started(home, ConnectedSummaryActivity.class);
        // The balance is taken after the connect, so the grant is measured on its own.
        long before = balanceSec();

        tapNormal();
        creditAnswered();
        TimeResultDialogFragment result = dialog(home, TimeResultDialogFragment.class);
        // The normal grant is 5400 s, shown as +1:30:00. The balance check allows 10 s of slack
        // for time that ran down while connected.
        assertEquals("+1:30:00", text(result.getDialog().getWindow().getDecorView(), R.id.tv_get_time));
        assertEquals(before + 5400, balanceSec(), 10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String label = homeText(R.id.add_connect_time_normal_btn);
        // A second after the grant the button shows the cooldown in seconds, 290 to 300 by the
        // pattern, and it no longer takes clicks.
        assertTrue(label, label.matches("(29\\d|300) s"));
        assertFalse(home.findViewById(R.id.ll_add_connect_time_normal_btn).isClickable());

        int toasts = ShadowToast.shownToastCount();
        tapNormal();
        // A tap during the cooldown shows exactly one more toast and adds no time.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Wait a moment please", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 5400, balanceSec(), 10);
    }

    @Test
    public void theBackendsAnswersWithinItsCooldownStartTheCountdownAndItsErrorsToast() {
        VpnTimeManager.getInstance().addTime(3600);
        connect();
        tapNormal();
        creditAnswered();
        long granted = balanceSec();

        // The phone forgot its cooldown; the backend has not: the user's ask gets 8, the app's own gets 7.
        fortuitism.KeyValueStore.put(bridevel.CreditKeys.creditNextPlayKey, 0L);
        tapNormal();
        creditAnswered();
        assertEquals("Wait a moment please", ShadowToast.getTextOfLatestToast());
        assertTrue(homeText(R.id.add_connect_time_normal_btn).matches("\\d+ s"));
        assertFalse(bridevel.TrialCreditManager.getInstance().isCreditExpired());
        fortuitism.KeyValueStore.put(bridevel.CreditKeys.creditNextPlayKey, 0L);
        int toasts = ShadowToast.shownToastCount();
        ((AddConnectTimeItemView) home.findViewById(R.id.add_connect_time_item_view)).getNormalTime(home, true);
        creditAnswered();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(bridevel.TrialCreditManager.getInstance().isCreditExpired());
        assertEquals(granted, balanceSec(), 10);

        fortuitism.KeyValueStore.put(bridevel.CreditKeys.creditNextPlayKey, 0L);
        // With ANDROID_ID cleared, the ask ends in a Network Error toast and the credit is marked
        // expired.
        setDeviceId(null);
        tapNormal();
        creditAnswered();
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        assertTrue(bridevel.TrialCreditManager.getInstance().isCreditExpired());
        // The ask is pointed at an address the backend is not on. It ends in a Something Error
        // toast, and the balance still holds only the first grant.
        oman.ApiConfig.baseUrl = "http://127.0.0.1:1/";
        tapNormal();
        creditAnswered();
        assertEquals("Something Error", ShadowToast.getTextOfLatestToast());
        assertEquals(granted, balanceSec(), 10);
    }

    @Test
    public void aWatchedVideoAddsTheVideoAmountAndOneClosedEarlyOffersToWatchAgain() {
        VpnTimeManager.getInstance().addTime(3600);
        connect();
        long before = balanceSec();
        android.view.View premium = home.findViewById(R.id.ll_get_vip_video);
        com.google.android.gms.ads.AdActivity ad = watchRewardAd(premium);
        // Idling for REWARD_AFTER_MS lets the ad reach its reward point before it is closed. The
        // video grant is 7200 s, shown as +2:00:00.
        ShadowLooper.idleMainLooper(RewardedAd.REWARD_AFTER_MS, TimeUnit.MILLISECONDS);
        ad.findViewById(android.R.id.closeButton).performClick();
        TimeResultDialogFragment result = dialog(home, TimeResultDialogFragment.class);
        assertEquals("+2:00:00", text(result.getDialog().getWindow().getDecorView(), R.id.tv_get_time));
        assertEquals(before + 7200, balanceSec(), 10);

        obriro.AdTesting.reset();
        // This ad is closed at once, without that idle. The unfinished-video dialog offers another
        // watch, and 600 s (+10:00) is still added.
        watchRewardAd(premium).findViewById(android.R.id.closeButton).performClick();
        TimeUnFinishVideoDialogFragment unfinished = dialog(home, TimeUnFinishVideoDialogFragment.class);
        android.view.View page = unfinished.getDialog().getWindow().getDecorView();
        assertEquals("+10:00", text(page, R.id.tv_get_time_sec_title));
        assertEquals("+2:00:00", text(page, R.id.tv_un_finish_time_btn));
        assertEquals(before + 7200 + 600, balanceSec(), 10);
        page.findViewById(R.id.rl_un_finish_btn).performClick();
        // The dialog's watch-again button starts home with launch source 1002.
        Intent again = Waits.started(home, HomeActivity.class);
        assertEquals(1002, again.getIntExtra("home_activity_launch_src", -1));
    }

    @Test
    public void homeRemindsOfTheTimeAndTheConnectedSummaryOffersMore() {
        // The reminder dialog is already up after home opens with a zero balance. It offers +90
        // mins and states that 0 mins are left.
        DialogFragment remind = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("scenes_time_remind_dialog");
        android.view.View page = remind.getDialog().getWindow().getDecorView();
        assertEquals("+90 mins", text(page, R.id.tv_time_get_it));
        assertEquals(home.getString(R.string.dialog_vpn_stop_remind_desc, "0 mins"), text(page, R.id.ll_update_info));
        page.findViewById(R.id.rl_get_time_btn).performClick();
        // Its button starts home with source 1003. Delivering that intent to home asks for the
        // normal credit, which brings the balance to 5400 s.
        Intent normal = Waits.started(home, HomeActivity.class);
        assertEquals(1003, normal.getIntExtra("home_activity_launch_src", -1));
        homeController.newIntent(normal);
        creditAnswered();
        assertNotNull(dialog(home, TimeResultDialogFragment.class));
        assertEquals(5400, balanceSec(), 2);

        Intent summaryIntent = connect();
        // Home is paused and stopped before the summary opens, so only the summary is resumed.
        homeController.pause().stop();
        ConnectedSummaryActivity summary = open(ConnectedSummaryActivity.class, summaryIntent).get();
        DialogFragment offer = (DialogFragment) summary.getSupportFragmentManager()
                .findFragmentByTag("ConnectedSummaryTimeRemindDialogFragment");
        page = offer.getDialog().getWindow().getDecorView();
        assertEquals(home.getString(R.string.dialog_vpn_get_time_desc), text(page, R.id.ll_update_info));
        // No result dialog exists on the summary yet; only the offer is shown.
        assertNull(summary.getSupportFragmentManager().findFragmentByTag("TimeResultDialogFragment"));
        // A video ad that loads while the offer is open turns it into the video amount.
        android.view.View offerPage = page;
        rewarded.RewardedAdManager.lastPrimaryLoadTime = rewarded.RewardedAdManager.lastSecondaryLoadTime = 0L;
        rewarded.RewardedAdManager.loadAd(summary, "ad_scenes_get_more_time");
        // Once a video ad loads, the offer's amount changes from +90 mins to +120 mins.
        Waits.until("the video amount", () -> "+120 mins".equals(text(offerPage, R.id.tv_time_get_it)));
    }

    @Test
    public void aVipServerUnlockedByARewardConnectsOnReturnAndAnUnwatchedAdOnlyToasts() {
        ServerGroup us = muddy.ServerConfigManager.getServerResponse().serverGroups.get(0);
        // Selects the first VIP server of the backend's first group, so the connect tap shows the
        // unlock dialog instead of connecting.
        HomeConnectTest.select(us, us.getVipServers().get(0));

        home.findViewById(R.id.main_connect_view).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment unlock = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("PreConnectVipServerDialogFragment");
        android.view.View watch = unlock.getDialog().getWindow().getDecorView().findViewById(R.id.dialog_watch_video_now_again_desc);
        watchRewardAd(watch).findViewById(android.R.id.closeButton).performClick();
        // The ad was closed before its reward. After home resumes it toasts a request to watch the
        // whole ad, and the state stays Idle with no connect made.
        homeController.pause().resume();
        assertEquals(home.getString(R.string.dialog_result_ads_watch_whole), ShadowToast.getTextOfLatestToast());
        assertEquals(BaseService.State.Idle, MMKVStore.amiens.bushie());

        obriro.AdTesting.reset();
        home.findViewById(R.id.main_connect_view).performClick();
        com.google.android.gms.ads.AdActivity ad = watchRewardAd(watch);
        ShadowLooper.idleMainLooper(RewardedAd.REWARD_AFTER_MS, TimeUnit.MILLISECONDS);
        ad.findViewById(android.R.id.closeButton).performClick();
        // A full watch adds 1800 s. The connect to the VIP server only follows once home resumes,
        // and the running profile then reports isVip().
        assertEquals(1800, balanceSec(), 2);
        homeController.pause().resume();
        Waits.until("connected", () -> MMKVStore.amiens.bushie() == BaseService.State.Connected);
        assertTrue(MMKVStore.amiens.getProfile().isVip());
    }
}
