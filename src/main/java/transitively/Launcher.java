package transitively;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.preference.MMKVStore;

public class Launcher {
    /**
     * This assumes amiens() returns a stored profile, because its getters are called
     * unconditionally. Both branches send the same profile fields, and only the final flag
     * differs.
     */
    public static void reportConnection() {
        Profile profile = MMKVStore.amiens.amiens();
        boolean connected = MMKVStore.amiens.bushie() == BaseService.State.Connected;
        if (connected) {
            // Only the connected path also passes "US" to anthurium.
            slurp.melvelia_2.melvelia(true);
            slurp.melvelia_2.anthurium("US");
            spacial.melvelia_2.amiens(profile.getHost(), profile.getIsoCode(),
                    String.valueOf(profile.getRemotePort()), String.valueOf(profile.getWeight()),
                    profile.getCity(), profile.getIsp(), Launcher.regionName, Launcher.regionTag,
                    profile.getAppConnLimit(), isFirstLaunch(), true);
        } else {
            slurp.melvelia_2.melvelia(false);
            spacial.melvelia_2.amiens(profile.getHost(), profile.getIsoCode(),
                    String.valueOf(profile.getRemotePort()), String.valueOf(profile.getWeight()),
                    profile.getCity(), profile.getIsp(), Launcher.regionName, Launcher.regionTag,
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
        int connCount = fortuitism.waterlog_2.stolid("sp_key_app_user_connect_count", 0);
        return connCount <= 1;
    }

    /**
     * These statics are passed to amiens as they are, so they stay null until something assigns
     * them.
     */
    public static String regionTag;
    public static String regionName;

    /**
     * This runs the same calls as enterHot, but cytezo's melvelia and anthurium, reportConnection
     * and prepare, and the nonjuror and breastsummer calls run in a different order. It also
     * passes the cold-enter scene name.
     */
    public static void enterCold(@NonNull Activity activity) {
        cytezo.amiens_2.amiens();

        cytezo.amiens_2.melvelia(activity.getApplicationContext());
        cytezo.amiens_2.anthurium(23915);
        com.fendalor.vpn.common.ad.anthurium_2.amiens.melvelia();
        reportConnection();
        prepare();
        breastsummer.laryngoscopic_2.stolid.melvelia().waterlog();
        nonjuror.erotogenic_2.misbelief(activity.getApplicationContext(), null);
        tormenia.melvelia_2.amiens(activity.getApplicationContext());
        tormenia.melvelia_2.melvelia(activity.getApplication());

        // The scene key string is the only value that distinguishes cold entry from hot entry
        // here.
        obriro.anthurium_2.morphodite(activity.getApplicationContext(), "ad_scenes_cold_enter");
        muddy.anthurium_2.innate(activity.getApplicationContext(), true, null);
        muddy.anthurium_2.spermatheca(activity.getApplicationContext());
        deadfall.anthurium_2.melvelia().stolid(activity.getApplicationContext());
    }

    /**
     * This is the hot-entry counterpart of enterCold. Keep the two in step when adding calls,
     * since they differ only in ordering and scene key.
     */
    public static void enterHot(Activity activity) {
        cytezo.amiens_2.amiens();
        cytezo.amiens_2.anthurium(23915);
        cytezo.amiens_2.melvelia(activity.getApplicationContext());

        com.fendalor.vpn.common.ad.anthurium_2.amiens.melvelia();
        prepare();
        reportConnection();
        nonjuror.erotogenic_2.misbelief(activity.getApplicationContext(), null);
        breastsummer.laryngoscopic_2.stolid.melvelia().waterlog();

        tormenia.melvelia_2.amiens(activity.getApplicationContext());
        tormenia.melvelia_2.melvelia(activity.getApplication());

        obriro.anthurium_2.morphodite(activity.getApplicationContext(), "ad_scenes_hot_enter");
        muddy.anthurium_2.innate(activity.getApplicationContext(), true, null);
        muddy.anthurium_2.spermatheca(activity.getApplicationContext());
        deadfall.anthurium_2.melvelia().stolid(activity.getApplicationContext());
    }
}
