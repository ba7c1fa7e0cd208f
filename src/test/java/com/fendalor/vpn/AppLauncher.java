package com.fendalor.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.fendalor.vpn.common.appproxy.ProxyAppsActivity;
import com.fendalor.vpn.common.appproxy.ProxyAppsTest;
import com.fendalor.vpn.regions.RegionsActivityTest;
import com.fendalor.vpn.tool.SplashActivity;
import com.fendalor.vpn.vpn.ConnectedSummaryActivity;
import com.fendalor.vpn.vpn.SummaryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: launches the app under Robolectric as a phone would. Robolectric creates ClosetApplication;
 * this starts SplashActivity from the launcher, follows the intents each screen sends, and for each screen shown
 * writes a PNG under target/screens/ and prints the screen's visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private final File screens = new File("target/screens");
    private int shown;

    @Test
    public void launch() throws Exception {
        screens.mkdirs();
        // The app's backend stand-in, at the base URL the app is set to.
        oman.ApiConfig.baseUrl = backend.LocalBackend.start(0);
        // The phone has the Play Store, which recorded an organic install of the app.
        briravik.PlayStoreHost.install("utm_source=google-play&utm_medium=organic");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity activity = show(Robolectric.buildActivity(SplashActivity.class, intent));
        for (int step = 0; step < 5; step++) {
            Intent next = waitForNextIntent(activity);
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("intent sent: " + next);
            activity = show(Robolectric.buildActivity(classOf(next), next));
        }
        if (activity instanceof HomeActivity) {
            tapDrawerItems((HomeActivity) activity);
        }
        activity = showAds(activity);
        denyNotificationsForGood(activity);
        showProxyApps(activity);
        showMorePages(activity);
        showInstallAttribution();
        takeFreeTime((HomeActivity) activity);
        connectAndDisconnect((HomeActivity) activity);
        showConnectTime((HomeActivity) activity);
        showRegionsAndLimit((HomeActivity) activity);
    }

    /**
     * Free time as a new user takes it: a connect with 0 s left, which grants none and stops at once; then the time
     * reminder that home's start opened, its "+90 mins" tapped, which home asks the backend for. Prints the VPN's state,
     * the reminder, the result and the balance.
     */
    private void takeFreeTime(HomeActivity home) {
        android.provider.Settings.Secure.putString(home.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f3a9c2e81d04b67");
        home.findViewById(R.id.main_connect_view).performClick();
        Waits.started(home, ConnectedSummaryActivity.class);
        Waits.until("the stop", () -> com.github.shadowsocks.preference.MMKVStore.amiens.bushie() == com.github.shadowsocks.bg.BaseService.State.Stopped);
        System.out.println("connect tapped with 0 s left: VPN " + com.github.shadowsocks.preference.MMKVStore.amiens.bushie()
                + ", balance " + vpntime.VpnTimeManager.getInstance().getRemainingTimeMillis() / 1000 + " s");
        androidx.fragment.app.DialogFragment remind = printDialog(home, "scenes_time_remind_dialog");
        remind.getDialog().findViewById(R.id.rl_get_time_btn).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, Waits.started(home, HomeActivity.class));
        printDialog(home, "TimeResultDialogFragment");
        System.out.println("free time taken, balance " + vpntime.VpnTimeManager.getInstance().getRemainingTimeMillis() / 1000 + " s");
    }

    /**
     * Connect time: the connected summary's offer, free time asked again within the backend's cooldown, a reward
     * video watched to its reward and one closed early, the balance running out, and a VIP server unlocked by a
     * reward. Prints each dialog (texts) and the balance.
     */
    private void showConnectTime(HomeActivity home) throws IOException {
        // Only home stays in front: the screens opened before stop, their observers too, as on a phone.
        for (Activity other : androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED)) {
            if (other != home && other instanceof androidx.appcompat.app.AppCompatActivity) {
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(other);
                InstrumentationRegistry.getInstrumentation().callActivityOnStop(other);
                ((androidx.lifecycle.LifecycleRegistry) ((androidx.appcompat.app.AppCompatActivity) other).getLifecycle())
                        .setCurrentState(androidx.lifecycle.Lifecycle.State.CREATED);
            }
        }
        home.findViewById(R.id.main_connect_view).performClick();
        ActivityController<ConnectedSummaryActivity> summary = Robolectric.buildActivity(ConnectedSummaryActivity.class,
                Waits.started(home, ConnectedSummaryActivity.class)).setup();
        printDialog(summary.get(), "ConnectedSummaryTimeRemindDialogFragment");
        summary.pause().stop().destroy();
        System.out.println("free time asked again, balance " + vpntime.VpnTimeManager.getInstance().getRemainingTimeMillis() / 1000 + " s");
        home.findViewById(R.id.ll_add_connect_time_normal_btn).performClick();
        System.out.println("asked again: toast '" + ShadowToast.getTextOfLatestToast() + "', button shows "
                + ((TextView) home.findViewById(R.id.add_connect_time_normal_btn)).getText());
        for (long watched : new long[] {com.google.android.gms.ads.rewarded.RewardedAd.REWARD_AFTER_MS, 0L}) {
            rewarded.RewardedAdManager.lastClickTime = rewarded.RewardedAdManager.lastPrimaryLoadTime =
                    rewarded.RewardedAdManager.lastSecondaryLoadTime = 0L;
            rewarded.RewardedAdManager.loadAd(home, "ad_scenes_get_more_time");
            ShadowLooper.idleMainLooper();
            home.findViewById(R.id.ll_get_vip_video).performClick();
            Activity ad = show(Robolectric.buildActivity(com.google.android.gms.ads.AdActivity.class,
                    Waits.started(home, com.google.android.gms.ads.AdActivity.class)));
            ShadowLooper.idleMainLooper(watched, java.util.concurrent.TimeUnit.MILLISECONDS);
            ad.findViewById(android.R.id.closeButton).performClick();
            System.out.println("reward video closed after " + watched / 1000 + " s");
            printDialog(home, watched > 0 ? "TimeResultDialogFragment" : "TimeUnFinishVideoDialogFragment");
        }
        System.out.println("balance " + vpntime.VpnTimeManager.getInstance().getRemainingTimeMillis() / 1000 + " s");

        com.github.shadowsocks.Core.misbelief.fenvino();
        Waits.until("stopped", () -> com.github.shadowsocks.preference.MMKVStore.amiens.bushie() == com.github.shadowsocks.bg.BaseService.State.Stopped);
        // The balance let down to 2 s, and connected on it.
        fortuitism.KeyValueStore.put("sp_key_vpn_time_left_ms", 0L);
        vpntime.VpnTimeManager.getInstance().addTime(2);
        home.findViewById(R.id.main_connect_view).performClick();
        Waits.started(home, ConnectedSummaryActivity.class);
        Waits.until("the balance to run out", () -> com.github.shadowsocks.preference.MMKVStore.amiens.bushie() == com.github.shadowsocks.bg.BaseService.State.Stopped);
        System.out.println("balance ran out: VPN " + com.github.shadowsocks.preference.MMKVStore.amiens.bushie()
                + ", balance " + vpntime.VpnTimeManager.getInstance().getRemainingTimeMillis() + " ms");

        com.fendalor.vpn.common.regions.server.bean.ServerGroup us = muddy.ServerConfigManager.getServerResponse().serverGroups.get(0);
        HomeConnectTest.select(us, us.getVipServers().get(0));
        rewarded.RewardedAdManager.lastClickTime = rewarded.RewardedAdManager.lastPrimaryLoadTime =
                    rewarded.RewardedAdManager.lastSecondaryLoadTime = 0L;
        rewarded.RewardedAdManager.loadAd(home, "ad_scenes_unblock_vip_server");
        home.findViewById(R.id.main_connect_view).performClick();
        androidx.fragment.app.DialogFragment unlock = printDialog(home, "PreConnectVipServerDialogFragment");
        unlock.getDialog().findViewById(R.id.dialog_watch_video_now_again_desc).performClick();
        Activity ad = show(Robolectric.buildActivity(com.google.android.gms.ads.AdActivity.class,
                Waits.started(home, com.google.android.gms.ads.AdActivity.class)));
        ShadowLooper.idleMainLooper(com.google.android.gms.ads.rewarded.RewardedAd.REWARD_AFTER_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
        ad.findViewById(android.R.id.closeButton).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        Waits.until("connected", () -> com.github.shadowsocks.preference.MMKVStore.amiens.bushie() == com.github.shadowsocks.bg.BaseService.State.Connected);
        System.out.println("VIP unlocked by the reward: connected to " + com.github.shadowsocks.preference.MMKVStore.amiens.getProfile().getName()
                + ", balance " + vpntime.VpnTimeManager.getInstance().getRemainingTimeMillis() / 1000 + " s");
        com.github.shadowsocks.Core.misbelief.fenvino();
        Waits.until("stopped", () -> com.github.shadowsocks.preference.MMKVStore.amiens.bushie() == com.github.shadowsocks.bg.BaseService.State.Stopped);
    }

    /** Waits until the activity's loading has gone and its dialog of this tag shows, and prints the dialog's texts. */
    private static androidx.fragment.app.DialogFragment printDialog(androidx.fragment.app.FragmentActivity activity, String tag) {
        ShadowLooper.idleMainLooper();
        Waits.until(tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().getFragments().stream().noneMatch(
                        f -> f instanceof com.fendalor.vpn.dialog.base.LoadingDialogFragment && f.isAdded()));
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getDialog().getWindow().getDecorView(), texts);
        System.out.println("== dialog " + tag + " " + texts);
        return dialog;
    }

    /** Denies home's notification permission request for good: prints the dialog that shows and its button's intent. */
    private void denyNotificationsForGood(Activity home) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        System.out.println("permission asked: " + String.join(", ", request.requestedPermissions) + "; denied for good");
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        System.out.println("== dialog " + texts);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("dialog button sent: " + shadowOf(home).getNextStartedActivity());
    }

    /**
     * The app's ads as a user meets them: the cold-enter ad that opens over home (closed here, then the drawer
     * is shown), the home banner, a rewarded ad asked before any load and then watched to its reward, a load
     * that gets no fill, and the hot splash with its ad when the app comes back to the front. Then the ad
     * events that reached the app's analytics. Returns home, in front again.
     */
    private Activity showAds(Activity last) throws IOException {
        HomeActivity home = (HomeActivity) util.ActivityTracker.getCurrentActivity();
        if (last instanceof com.google.android.gms.ads.AdActivity) {
            last.findViewById(android.R.id.closeButton).performClick();
            System.out.println("cold-enter ad closed");
            tapDrawerItems(home);
        }
        ShadowLooper.idleMainLooper();
        shot(home, "banner");

        rewardstatus.RewardStatusCallback result = (rewarded, openTime, rewardTime, screen) ->
                System.out.println("reward result: " + (rewarded ? "rewarded" : "not rewarded"));
        System.out.println("rewarded ad asked before any load, ready: " + rewarded.RewardedAdManager.isReady(home));
        rewarded.RewardedAdManager.show(home, "ad_scenes_get_more_time", result, null);
        ShadowLooper.idleMainLooper();
        System.out.println("after the load that ask started, ready: " + rewarded.RewardedAdManager.isReady(home));
        rewarded.RewardedAdManager.show(home, "ad_scenes_get_more_time", result, null);
        Activity ad = show(Robolectric.buildActivity(com.google.android.gms.ads.AdActivity.class,
                shadowOf(home).getNextStartedActivity()));
        ShadowLooper.idleMainLooper(com.google.android.gms.ads.rewarded.RewardedAd.REWARD_AFTER_MS,
                java.util.concurrent.TimeUnit.MILLISECONDS);
        ad.findViewById(android.R.id.closeButton).performClick();

        com.google.android.gms.ads.MobileAds.setTestLoadError(obriro.AdTesting.noFill());
        obriro.InterstitialAd.preloadA(home, "ad_scenes_connect");
        ShadowLooper.idleMainLooper();
        System.out.println("network A after a no-fill load, ready: " + stippling.AdNetworkA.getInstance().isReady(home));
        com.google.android.gms.ads.MobileAds.setTestLoadError(null);
        // The app times its ad throttles by the wall clock, which idling the looper does not move: the 10 s
        // between interstitials and the 3 s between loads are let pass.
        obriro.InterstitialAd.lastShowTime -= 10_000L;
        obriro.InterstitialAd.lastAltLoadTime -= 3_000L;

        // The app goes to the back (every started activity stops), then home comes back to the front.
        android.app.Instrumentation instrumentation =
                androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        androidx.test.runner.lifecycle.ActivityLifecycleMonitor monitor =
                androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance();
        for (androidx.test.runner.lifecycle.Stage stage : new androidx.test.runner.lifecycle.Stage[] {
                androidx.test.runner.lifecycle.Stage.RESUMED, androidx.test.runner.lifecycle.Stage.PAUSED,
                androidx.test.runner.lifecycle.Stage.STARTED}) {
            for (Activity started : new ArrayList<>(monitor.getActivitiesInStage(stage))) {
                if (stage == androidx.test.runner.lifecycle.Stage.RESUMED) {
                    instrumentation.callActivityOnPause(started);
                }
                instrumentation.callActivityOnStop(started);
            }
        }
        System.out.println("app in the back; back to the front");
        instrumentation.callActivityOnRestart(home);
        instrumentation.callActivityOnStart(home);
        instrumentation.callActivityOnResume(home);
        Intent hot = waitForNextIntent(home);
        Activity splash = show(Robolectric.buildActivity(classOf(hot), hot));
        Intent next = waitForNextIntent(splash);
        System.out.println("hot splash sent: " + next);
        if (next != null && next.getComponent() != null) {
            show(Robolectric.buildActivity(classOf(next), next)).findViewById(android.R.id.closeButton).performClick();
        }
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
            if (item.tag.equals("AdEvent") || item.msg.startsWith("event ad_")) {
                System.out.println("ad event: " + item.msg);
            }
        }
        return home;
    }

    /**
     * Per-app proxy, with a few apps installed: opens the screen from home, turns two apps off, exports and imports
     * the list, then goes back, which hands the change to home.
     */
    private void showProxyApps(Activity home) throws IOException {
        if (!(home instanceof HomeActivity)) {
            return;
        }
        ProxyAppsTest.installApps();
        home.findViewById(R.id.ll_home_proxy).performClick();
        ProxyAppsActivity screen = ProxyAppsTest.open((HomeActivity) home);
        shot(screen, "");
        ProxyAppsTest.tapApp(screen, 0);
        ProxyAppsTest.tapApp(screen, 1);
        shot(screen, "two-apps-off");
        ProxyAppsTest.tapOption(screen, R.id.rl_proxy_option_output);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        System.out.println("exported: " + clipboard.getPrimaryClip().getItemAt(0).getText().toString().replace("\n", " | "));
        ProxyAppsTest.tapOption(screen, R.id.rl_proxy_option_import);
        ProxyAppsTest.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Import"));
        System.out.println("import: " + ShadowToast.getTextOfLatestToast());
        screen.onBackPressed();
        Intent back = shadowOf(screen).getNextStartedActivity();
        System.out.println("back sent: " + back + " launch source " + back.getIntExtra("home_activity_launch_src", -1));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, back);
        ShadowLooper.idleMainLooper();
        System.out.println("home says: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * About, the FAQ and the privacy page that home's link opens; the rating strip; the in-app review, with
     * the stand-in of the store's review service; the update check that runs when the app comes to the front, then
     * home's start, which shows the backend's update offer (set with -Dbackend.upgrade.version_code=23916 and
     * -Dbackend.upgrade.force_update=true).
     */
    private void showMorePages(Activity home) throws Exception {
        if (!(home instanceof HomeActivity)) {
            return;
        }
        show(Robolectric.buildActivity(com.fendalor.vpn.common.more.AboutActivity.class));
        // The FAQ's loading ring animates without end, so its frames run only as the clock is moved on.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        ActivityController<com.fendalor.vpn.common.more.faq.FAQActivity> faq =
                Robolectric.buildActivity(com.fendalor.vpn.common.more.faq.FAQActivity.class).setup();
        for (int i = 0; i < 100 && faq.get().findViewById(R.id.wl_loading).isShown(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        for (int frame = 0; frame < 10; frame++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        shot(faq.get(), "");
        faq.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);

        TextView privacy = home.findViewById(R.id.tv_privacy);
        ((android.text.Spanned) privacy.getText()).getSpans(0, privacy.length(), android.text.style.ClickableSpan.class)[0]
                .onClick(privacy);
        Intent policy = shadowOf(home).getNextStartedActivity();
        System.out.println("privacy link sent: " + policy);
        show(Robolectric.buildActivity(classOf(policy), policy));

        View strip = home.findViewById(R.id.home_layout_review);
        strip.findViewById(R.id.five_call_result_imageView).performClick();
        System.out.println("rating strip " + (strip.isShown() ? "shown" : "hidden (it shows after a connect)")
                + ", a tap sent: " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        galnelia.ReviewServiceManagerTest.installStoreReviewService();
        com.fendalor.vpn.common.tool.PromptHelper.INSTANCE.showPrompt(home);
        Intent review = null;
        for (int i = 0; i < 100 && review == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        System.out.println("in-app review (bind, request, answer, unbind) sent: " + review);

        int offered = Integer.getInteger("backend.upgrade.version_code", 0);
        fishgig.UpdateManager.checkUpdate((HomeActivity) home, false);
        for (int i = 0; i < 100 && muddy.CloudConfigManager.getInstance().getCloudConfig().getUpgradeConfig()
                .getVersionCode() != offered; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnStop(home);
        instrumentation.callActivityOnRestart(home);
        instrumentation.callActivityOnStart(home);
        ShadowLooper.idleMainLooper();
        android.app.Dialog popup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Home's start shows its time reminder again, and the region limit dialog when shown: neither is the popup.
        popup = popup == before || popup.findViewById(R.id.close) == null ? null : popup;
        System.out.println("backend's update offer: version " + offered + (popup == null ? ", no popup" : ", popup"
                + (popup.findViewById(R.id.close).isShown() ? " (can be closed):" : " (forced, cannot be closed):")));
        if (popup != null) {
            List<String> texts = new ArrayList<>();
            collectTexts(popup.getWindow().getDecorView(), texts);
            texts.forEach(text -> System.out.println("   " + text));
        }
    }

    /**
     * Lets the install attribution run (referrer read, install info fetched from the backend and reported), then
     * prints what the app keeps of it and the analytics events and user properties recorded.
     */
    private void showInstallAttribution() {
        for (int i = 0; i < 60 && !fortuitism.KeyValueStore.getBoolean(fortuitism.PrefKeys.INSTALL_INFO_REPORTED, false); i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("play referrer read: " + briravik.InstallReferrerManager.getGpReferrerUrl()
                + " (utm source " + briravik.InstallReferrerManager.getGpUtmSource() + ")");
        System.out.println("install info: " + new com.google.gson.Gson().toJson(briravik.InstallReferrerManager.getInstallInfo()));
        System.out.println("install info reported: "
                + fortuitism.KeyValueStore.getBoolean(fortuitism.PrefKeys.INSTALL_INFO_REPORTED, false));
        com.google.firebase.analytics.FirebaseAnalytics analytics =
                com.google.firebase.analytics.FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        System.out.println("analytics events: " + analytics.getLoggedEvents());
        System.out.println("analytics user properties: " + analytics.getUserProperties());
    }

    /**
     * Taps connect and writes the screens of connecting, connected (printing the traffic each second) and the
     * connected summary; then taps to disconnect and writes the summary that follows.
     */
    private void connectAndDisconnect(HomeActivity home) throws IOException {
        Waits.backendServerList();
        // The 3 s between interstitial loads, timed by the wall clock, let pass before the connect ad's load.
        obriro.InterstitialAd.lastLoadTime -= 3_000L;
        obriro.InterstitialAd.lastAltLoadTime -= 3_000L;
        home.findViewById(R.id.main_connect_view).performClick();
        ShadowLooper.idleMainLooper();
        shot(home, "connecting");
        Intent summary = Waits.started(home, ConnectedSummaryActivity.class);
        ixberen.TrafficViewModel traffic = new androidx.lifecycle.ViewModelProvider(home).get(ixberen.TrafficViewModel.class);
        for (int second = 1; second <= 3; second++) {
            passSecond();
            System.out.println("traffic after " + second + " s: upload "
                    + ((TextView) home.findViewById(R.id.tv_main_upload)).getText() + ", download "
                    + ((TextView) home.findViewById(R.id.tv_main_download)).getText() + ", received since connect "
                    + traffic.getTrafficEvents().getValue().getSecond().getRxTotal() + " bytes");
        }
        shot(home, "connected");
        // The 10 s between interstitials, timed by the wall clock, let pass before each ad.
        obriro.InterstitialAd.lastShowTime -= 10_000L;
        Activity connected = Robolectric.buildActivity(ConnectedSummaryActivity.class, summary).setup().get();
        passSecond();
        shot(connected, "");
        showAndClose(connected, "connect");
        obriro.InterstitialAd.lastShowTime -= 10_000L;
        obriro.InterstitialAd.lastAltLoadTime -= 3_000L;
        System.out.println("disconnect tapped; an ad loaded already: " + obriro.InterstitialAd.hasAnyCache(home));
        home.findViewById(R.id.main_connect_view).performClick();
        ShadowLooper.idleMainLooper();
        shot(home, "disconnecting");
        showAndClose(home, "disconnect");
        show(Robolectric.buildActivity(SummaryActivity.class, Waits.started(home, SummaryActivity.class)));
    }

    /**
     * The region limit that home's start asked the backend about (-Dbackend.task.limited_addresses=127.0.0.1
     * makes it answer 9, the limit; else it answers 0, which whitelists the user for good); then the app started
     * afresh by a smart-connect launch, as in a new process, which asks again unless whitelisted: a limit stops the
     * connect. From that home: the regions screen with each server's signal, a VIP server picked unpaid (the gate keeps
     * the screen), a new location requested, and a group picked, which home connects to.
     */
    private void showRegionsAndLimit(HomeActivity home) throws IOException {
        String whitelist = "sp_key_app_white_list_user";
        System.out.println("region limit at home's start: " + (fortuitism.PrefStore.getBoolean(whitelist, false)
                ? "answered 0, whitelisted" : "limited") + ", dialog " + dialogTexts(home, "RegionsLimitDialogFragment"));
        // A new process starts with the limit dialog not yet shown.
        babu.HomeOverlayController.limitDialogShown = false;
        HomeActivity fresh = (HomeActivity) show(Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("home_activity_launch_src", 6002)));
        Waits.until("the connect or its stop", () -> com.github.shadowsocks.preference.MMKVStore.amiens.bushie()
                == (fortuitism.PrefStore.getBoolean(whitelist, false) ? com.github.shadowsocks.bg.BaseService.State.Connected
                : com.github.shadowsocks.bg.BaseService.State.Stopped));
        System.out.println("app started afresh to connect: VPN " + com.github.shadowsocks.preference.MMKVStore.amiens.bushie()
                + ", limit dialog " + dialogTexts(fresh, "RegionsLimitDialogFragment"));

        Waits.until("home done with the connect", () -> !fresh.isBusyWithWarning());
        fresh.findViewById(R.id.rl_region_flag_info).performClick();
        com.fendalor.vpn.regions.RegionsActivity regions = Robolectric.buildActivity(com.fendalor.vpn.regions.RegionsActivity.class,
                Waits.started(fresh, com.fendalor.vpn.regions.RegionsActivity.class)).setup().get();
        Waits.until("the signals", () -> RegionsActivityTest.rows(regions).stream().noneMatch(r -> r.endsWith("loading")));
        shot(regions, "");
        System.out.println("rows and signals: " + RegionsActivityTest.rows(regions));
        RegionsActivityTest.row(regions, "Germany VIP").findViewById(R.id.server_item_container).performClick();
        System.out.println("VIP server picked unpaid: " + (regions.isFinishing() ? "taken" : "the screen stays"));

        regions.findViewById(R.id.regions_request_new_location_btn).performClick();
        androidx.fragment.app.DialogFragment request = (androidx.fragment.app.DialogFragment) regions
                .getSupportFragmentManager().findFragmentByTag(com.fendalor.vpn.regions.newlocation.RequestLocationDialog.TAG);
        RecyclerView list = request.getView().findViewById(R.id.request_new_location_list);
        Waits.until("the regions", () -> list.getAdapter().getItemCount() > 0);
        System.out.println("regions to request: " + list.getAdapter().getItemCount() + "; searched \"germ\"");
        ((TextView) request.getView().findViewById(R.id.search_region_et)).setText("germ");
        Waits.until("the search", () -> list.getAdapter().getItemCount() == 1);
        ShadowLooper.idleMainLooper();
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("request sent: " + dialogTexts(regions,
                com.fendalor.vpn.regions.newlocation.RequestLocationResultDialog.TAG));

        RegionsActivityTest.row(regions, "Germany").findViewById(R.id.server_header_container).performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("Germany picked, sent: " + back + " launch source " + back.getIntExtra("home_activity_launch_src", -1));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(fresh, back);
        Waits.until("the connect", () -> com.github.shadowsocks.preference.MMKVStore.amiens.bushie()
                == com.github.shadowsocks.bg.BaseService.State.Connected);
        System.out.println("home connected to " + com.github.shadowsocks.preference.MMKVStore.amiens.getProfile().getName());
        shot(fresh, "germany");
    }

    /** The texts of the dialog fragment under that tag, or "none". */
    private static String dialogTexts(androidx.appcompat.app.AppCompatActivity activity, String tag) {
        androidx.fragment.app.DialogFragment dialog =
                (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (dialog == null || dialog.getDialog() == null) {
            return "none";
        }
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getDialog().getWindow().getDecorView(), texts);
        return texts + (dialog.isCancelable() ? "" : " (cannot be cancelled)");
    }

    /** Shows the full-screen ad that the activity opens, then taps its Close button. */
    private void showAndClose(Activity from, String scene) throws IOException {
        Intent ad = Waits.started(from, com.google.android.gms.ads.AdActivity.class);
        show(Robolectric.buildActivity(com.google.android.gms.ads.AdActivity.class, ad))
                .findViewById(android.R.id.closeButton).performClick();
        System.out.println(scene + " ad closed");
    }

    /** Lets a moment pass for the VPN's connection, then a second of the app's time. */
    private static void passSecond() {
        java.util.concurrent.locks.LockSupport.parkNanos(300_000_000L);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Opens the drawer, writes its screen, then taps each item and prints the intent it sends. */
    private void tapDrawerItems(HomeActivity home) throws IOException {
        DrawerLayout drawer = home.findViewById(R.id.dl_drawer_main);
        drawer.openDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper();
        shot(home, "drawer");
        RecyclerView list = home.findViewById(R.id.rl_drawer_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            drawer.openDrawer(GravityCompat.START, false);
            ShadowLooper.idleMainLooper();
            View row = list.getChildAt(i);
            row.performClick();
            Waits.drawerSettled(drawer);
            System.out.println("drawer item '" + ((TextView) row.findViewById(R.id.tv_drawer_item_title)).getText()
                    + "' sent: " + shadowOf(home).getNextStartedActivity()
                    + (drawer.isDrawerOpen(GravityCompat.START) ? " (drawer stays open)" : ""));
        }
    }

    private Intent waitForNextIntent(Activity activity) {
        for (int second = 0; second < 10; second++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                // The system's permission prompt: answered later (denyNotificationsForGood).
                System.out.println("permission prompt shown: " + next);
                continue;
            }
            if (next != null) {
                return next;
            }
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Activity show(ActivityController<? extends Activity> controller) throws IOException {
        Activity activity = controller.setup().get();
        ShadowLooper.idleMainLooper();
        shot(activity, "");
        return activity;
    }

    private void shot(Activity activity, String suffix) throws IOException {
        View root = activity.getWindow().getDecorView();
        String name = String.format("%02d-%s%s", ++shown, activity.getClass().getSimpleName(),
                suffix.isEmpty() ? "" : "-" + suffix);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(screens, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== screen " + name + " (" + png + ")");
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
