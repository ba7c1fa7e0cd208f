package util;

import android.app.Activity;

/** The activity in the foreground, or null; BaseActivity sets it on resume and clears it on pause. */
public final class ActivityTracker {
    private static Activity currentActivity;

    private ActivityTracker() {
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }
}
