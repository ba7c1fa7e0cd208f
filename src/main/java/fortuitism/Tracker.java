package fortuitism;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Event tracking: turns on analytics collection for the app (main process only). */
public final class Tracker {
    private Tracker() {
    }

    public static void init(Application app) {
        FirebaseAnalytics.getInstance(app).setAnalyticsCollectionEnabled(true);
    }
}
