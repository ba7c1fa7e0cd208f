package transitively;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.preference.MMKVStore;

public class AppEntry {
    /**
     * This assumes getProfile() returns a stored profile, because its getters are called
     * unconditionally. Both branches send the same profile fields, and only the final flag
     * differs.
     */
    public static void reportConnection() {
        Profile profile = MMKVStore.amiens.getProfile();
        boolean connected = MMKVStore.amiens.bushie() == BaseService.State.Connected;
        if (connected) {
            // Only the connected path also passes "US" to setCountry.
            slurp.VpnStatus.setConnected(true);
            slurp.VpnStatus.setCountry("US");
            spacial.VpnUserProperties.report(profile.getHost(), profile.getIsoCode(),
                    String.valueOf(profile.getRemotePort()), String.valueOf(profile.getWeight()),
                    profile.getCity(), profile.getIsp(), AppEntry.regionName, AppEntry.regionTag,
                    profile.getAppConnLimit(), isFirstLaunch(), true);
        } else {
            slurp.VpnStatus.setConnected(false);
            spacial.VpnUserProperties.report(profile.getHost(), profile.getIsoCode(),
                    String.valueOf(profile.getRemotePort()), String.valueOf(profile.getWeight()),
                    profile.getCity(), profile.getIsp(), AppEntry.regionName, AppEntry.regionTag,
                    profile.getAppConnLimit(), isFirstLaunch(), false);
        }

    }

    // Intentionally empty.
    public static void prepare() {

    }

    /**
     * When the key is absent the count defaults to 0. A count of 0 or 1 both count as first
     * launch, so the second connect still returns true.
     */
    public static boolean isFirstLaunch() {
        int connCount = fortuitism.KeyValueStore.getInt("sp_key_app_user_connect_count", 0);
        return connCount <= 1;
    }

    /**
     * These statics are passed to VpnUserProperties.report as they are, so they stay null until something assigns
     * them.
     */
    public static String regionTag;
    public static String regionName;

    /**
     * This runs the same calls as enterHot, but LaunchTracker's showFirstLaunchIfNeeded and
     * saveVersion, reportConnection and prepare, and the install referrer and breastsummer calls run in a
     * different order. It also passes the cold-enter scene name.
     */
    public static void enterCold(@NonNull Activity activity) {
        cytezo.LaunchTracker.countLaunch();

        cytezo.LaunchTracker.showFirstLaunchIfNeeded(activity.getApplicationContext());
        cytezo.LaunchTracker.saveVersion(23915);
        com.fendalor.vpn.common.ad.AdManager.init();
        reportConnection();
        prepare();
        breastsummer.RegionsRepository.getInstance().refresh();
        briravik.InstallReferrerManager.start(activity.getApplicationContext(), null);
        tormenia.AdInitializer.init(activity.getApplicationContext());
        tormenia.AdInitializer.initSplash(activity.getApplication());

        // The scene key string is the only value that distinguishes cold entry from hot entry
        // here.
        obriro.InterstitialAd.preloadNext(activity.getApplicationContext(), "ad_scenes_cold_enter");
        muddy.ServerConfigManager.refresh(activity.getApplicationContext(), true, null);
        muddy.ServerConfigManager.testConnections(activity.getApplicationContext());
        deadfall.SubscriptionManager.getInstance().refresh();
    }

    /**
     * This is the hot-entry counterpart of enterCold. Keep the two in step when adding calls,
     * since they differ only in ordering and scene key.
     */
    public static void enterHot(Activity activity) {
        cytezo.LaunchTracker.countLaunch();
        cytezo.LaunchTracker.saveVersion(23915);
        cytezo.LaunchTracker.showFirstLaunchIfNeeded(activity.getApplicationContext());

        com.fendalor.vpn.common.ad.AdManager.init();
        prepare();
        reportConnection();
        briravik.InstallReferrerManager.start(activity.getApplicationContext(), null);
        breastsummer.RegionsRepository.getInstance().refresh();

        tormenia.AdInitializer.init(activity.getApplicationContext());
        tormenia.AdInitializer.initSplash(activity.getApplication());

        obriro.InterstitialAd.preloadNext(activity.getApplicationContext(), "ad_scenes_hot_enter");
        muddy.ServerConfigManager.refresh(activity.getApplicationContext(), true, null);
        muddy.ServerConfigManager.testConnections(activity.getApplicationContext());
        deadfall.SubscriptionManager.getInstance().refresh();
    }
}
