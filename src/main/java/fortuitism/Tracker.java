package fortuitism;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import install.AnalyticsHelper;

/**
 * Event tracking: turns on analytics collection for the app and sets the device's and the user's properties
 * (main process only).
 */
public final class Tracker {
    private Tracker() {
    }

    public static void init(Application app) {
        FirebaseAnalytics.getInstance(app).setAnalyticsCollectionEnabled(true);
        AnalyticsHelper.reportDeviceInfo(app);
        AnalyticsHelper.reportUserId(app, unjealous.AppState.instance.getProfile().getUserId());
    }
}
