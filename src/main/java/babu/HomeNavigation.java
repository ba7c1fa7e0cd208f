/*
 * Static helpers for the home screen: a persisted connect counter, drawer menu routing, intents
 * that reopen HomeActivity with a launch-source extra, an ad-gated disconnect and a once-per-day
 * launch report. Their state lives in public static flags that other screens read and set.
 * disconnectWithAd shows an interstitial and starts a two-second timer. The timer calls
 * Core.misbelief.fenvino unless an ad is on screen, and closing the ad calls it and cancels the
 * timer. checkDailyLaunch stores the first and last launch times and reports the day number that
 * daysSince derives from them.
 */
package babu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import adjectivally.DrawerItems;

import cytezo.LaunchTracker;

import breastsummer.ConnectStatus;

import com.fendalor.vpn.HomeActivity;
import com.fendalor.vpn.common.appproxy.ProxyAppsActivity;
import com.fendalor.vpn.common.more.AboutActivity;
import com.fendalor.vpn.common.more.faq.FAQActivity;
import com.fendalor.vpn.common.tool.PromptHelper;
import com.github.shadowsocks.Core;

import fortuitism.PrefStore;


import java.util.Calendar;

import obriro.InterstitialAd;

import nonjuror.ActivityLauncher;
import nonjuror.MarketUtil;

import transitively.ConnectState;

public class HomeNavigation {

    /**
     * One shared timer of 2000 ms whose ticks do nothing; each start restarts it from the full
     * duration.
     */
    private static CountDownTimer timer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // adShown is set by onAdShown in disconnectWithAd; while an ad is up, its close
            // callback does the disconnect instead.
            if (!adShown) {
                disconnecting = false;
                Core.misbelief.fenvino();
            }
        }
    };
    private static boolean pendingAdLoad = false;
    public static boolean ready;
    public static Boolean connectedFlag = false;
    public static boolean canShowAd = true;
    public static boolean dailyChecked = false;
    public static boolean disconnecting = false;
    public static boolean vpnSwitching = false;
    public static boolean adShown = false;
    public static boolean menuHandled = false;
    public static boolean upgradeShown = false;

    /**
     * True while HomeActivity is paused.
     */
    public static boolean isPaused = false;

    /**
     * The rating strip on the home screen shows once a connection has been made.
     */
    public static boolean isReviewEnabled() {
        return connectedFlag;
    }

    public static int getConnectCount() {
        // Stored count, 0 when absent; incrementConnectCount reads it and writes it back plus one,
        // so 3 becomes 4. ConnectionManager.connect calls that once for each attempt that found a
        // profile.
        return PrefStore.getInt("sp_key_app_user_connect_count", 0);
    }

    public static void incrementConnectCount() {
        PrefStore.put("sp_key_app_user_connect_count", getConnectCount() + 1);
    }

    public static void openPage(Activity activity, String option) {
        ConnectState.onPageOpened();
        InterstitialAd.showInterstitial(activity, option, null);
    }

    public static void openMenuItem(int id, AppCompatActivity activity) {

        // An id matching none of these DrawerItems cases does nothing.
        switch (id) {
            case DrawerItems.PROXY:
                ActivityLauncher.start(activity, ProxyAppsActivity.class);
                break;
            case DrawerItems.RATE:
                MarketUtil.openMarket(activity, activity.getPackageName());
                break;
            case DrawerItems.FAQ:
                ActivityLauncher.start(activity, FAQActivity.class);
                break;
            case DrawerItems.ABOUT:
                ActivityLauncher.start(activity, AboutActivity.class);
                break;
        }


    }

    public static void onHomeCreate(HomeActivity activity) {


    }

    public static void maybeShowAd(Activity activity) {
        // ready is true when InterstitialAd reports no cached ad. Both conditions can hold at
        // once, for example no cache plus a switch in progress with a count of 2, and then
        // showPrompt is called twice.
        boolean ready = !InterstitialAd.hasAnyCache(activity);
        boolean pending = vpnSwitching;
        if (ready) {
            PromptHelper.INSTANCE.showPrompt(activity);
        }
        if (pending && getConnectCount() >= 2) {
            PromptHelper.INSTANCE.showPrompt(activity);
        }
    }

    /**
     * True when ConnectStatus reports connecting or the vpnSwitching flag is set.
     */
    public static boolean isConnectingOrSwitching() {
        boolean connecting = ConnectStatus.INSTANCE.isConnecting();
        boolean pending = vpnSwitching;
        if (connecting) return true;
        if (pending) return true;
        return false;
    }

    public static void disconnectWithAd(Activity activity) {
        // Stays true until the ad closes, or until the timer finishes with no ad shown.
        disconnecting = true;
        InterstitialAd.showInterstitial(activity, "ad_scenes_disconnect", new sweetmeat.AdListener() {
            @Override
            public void onAdClosed(String scene, String adUnit, String network) {
                adShown = false;
                disconnecting = false;
                // Stops the fallback so fenvino is not called a second time for this disconnect.
                timer.cancel();
                Core.misbelief.fenvino();
            }

            @Override
            public void onAdLoaded(String scene, String adUnit, String network) {
            }

            @Override
            public void onAdShown(String scene, String adUnit, String network) {
                adShown = true;
            }
        });
        // Started after the ad request so the disconnect still happens when no ad ever appears.
        timer.start();
    }

    // ---- Routing ----
    public static void openHomeFromActivity(Activity activity) {
        // Each helper tags the intent with its own launch-source value: 1002 here, 6003 and 1003
        // below.
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("home_activity_launch_src", 1002);
        ActivityLauncher.startFromActivity(activity, intent);
    }

    public static void openHomeFromContext(Context context) {
        // A null context is ignored, with no intent built.
        if (context == null) return;
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("home_activity_launch_src", 6003);
        ActivityLauncher.startFromContext(context, intent);
    }

    public static void openHome(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("home_activity_launch_src", 1003);
        ActivityLauncher.startFromActivity(activity, intent);
    }

    public static void goHome(AppCompatActivity activity) {
        try {
            // Sends the user to the launcher in a new task; any failure is printed and swallowed.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(home);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // Day count measured from the start of the day after fromMs
    private static int daysSince(long fromMs, long toMs) {
        // Example: from Monday 10:00 to Wednesday 09:00, the next midnight is Tuesday 00:00 and
        // the 33 h gap truncates to 1, so 1 + 1 = 2. The days differ, so the result is 3: Monday
        // counts as day 1.
        int days = (int) ((toMs - startOfNextDay(fromMs)) / (24 * 3600 * 1000)) + 1;
        if (attackman.DayUtil.isSameDay(fromMs, toMs)) days = days; else days++;
        return days;
    }

    /**
     * Midnight at the start of the following day, in the default time zone.
     */
    private static long startOfNextDay(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        Calendar next = addOneDay(c);
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        return next.getTimeInMillis();
    }

    private static Calendar addOneDay(Calendar c) {
        // Calendar is lenient by default, so day 365 of a 365-day year plus one rolls into 1
        // January of the next year; the passed calendar itself is changed.
        c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + 1);
        return c;
    }

    public static void checkDailyLaunch(Context context) {
        long last = PrefStore.getLong(oman.DailyKeys.lastDayKey, 0);
        long now = System.currentTimeMillis();
        // Reports at most once per calendar day.
        if (attackman.DayUtil.isSameDay(last, now)) return;
        // A first launch or a missing last-day record restarts the count at day 1.
        if (LaunchTracker.isFirstLaunch() || last == 0) {
            PrefStore.put(oman.DailyKeys.firstDayKey, now);
            PrefStore.put(oman.DailyKeys.lastDayKey, now);
            anthropopathy.DayReporter.reportDay(context, 1);
        } else {
            long first = PrefStore.getLong(oman.DailyKeys.firstDayKey, -1);
            // Without a stored first day nothing is written, so a later call on the same day still
            // finds the old last day.
            if (first == -1) return;
            PrefStore.put(oman.DailyKeys.lastDayKey, now);
            anthropopathy.DayReporter.reportDay(context, daysSince(first, now));
        }
    }
}
