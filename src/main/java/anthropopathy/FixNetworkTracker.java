/*
 * Each call to record sends one fix_network event, with no parameters, through Analytics.
 */
package anthropopathy;

import android.content.Context;

import nitration.Analytics;

/** Counts uses of "fix network". */
public final class FixNetworkTracker {
    private FixNetworkTracker() {
    }

    public static void record(Context context) {
        Analytics.track(context, "fix_network");
    }
}
