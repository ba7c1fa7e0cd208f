/*
 * Tracks launches within one process. countLaunch bumps the stored counter once, and saveVersion
 * compares the stored version code once to set upgraded. isFirstLaunch reads launchCount, so it
 * stays false until countLaunch has run.
 */
package cytezo;

import android.content.Context;

import fortuitism.KeyValueStore;
import fortuitism.PrefKeys;

public class LaunchTracker {
    private static boolean launchCounted, versionSaved;
    public static int launchCount;
    private static boolean upgraded;

    /**
     * Counts one launch per process and stores the new total.
     */
    public static void countLaunch() {
        if (launchCounted) {
            return;
        }
        launchCounted = true;
        launchCount = KeyValueStore.getInt(PrefKeys.launchCountKey, 0) + 1;
        KeyValueStore.put(PrefKeys.launchCountKey, launchCount);
    }

    public static void saveVersion(int currVerCode) {
        if (versionSaved) {
            return;
        }
        versionSaved = true;
        int lastVerCode = KeyValueStore.getInt(PrefKeys.versionCodeKey, 0);
        // Stored 0 (none saved) gives false; stored 10 with current 11 gives true; an equal or
        // lower current code gives false.
        if (lastVerCode > 0 && currVerCode > lastVerCode) {
            upgraded = true;
        } else {
            upgraded = false;
        }
        KeyValueStore.put(PrefKeys.versionCodeKey, currVerCode);
    }

    public static void showFirstLaunchIfNeeded(Context context) {
        if (isFirstLaunch()) {
            firstlaunch.FirstLaunchHelper.onFirstLaunch(context);
        }
    }

    public static boolean isFirstLaunch() {
        return launchCount == 1;
    }

    public static boolean isUpgraded() {
        return upgraded;
    }
}
