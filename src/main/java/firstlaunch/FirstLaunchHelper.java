package firstlaunch;

import android.content.Context;

import nitration.Analytics;

/** Runs once, on the app's first launch after install. */
public final class FirstLaunchHelper {
    private FirstLaunchHelper() {
    }

    public static void onFirstLaunch(Context context) {
        Analytics.track(context, "first_launch");
    }
}
