/*
 * Sends a named event, with an optional parameter bundle, to Firebase Analytics; the form without
 * parameters passes null, and the other reporters in this package send through it.
 */
package nitration;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Sends the app's events to analytics. */
public final class Analytics {
    private Analytics() {
    }

    public static void track(Context context, String event) {
        track(context, event, null);
    }

    public static void track(Context context, String event, Bundle params) {
        FirebaseAnalytics.getInstance(context).logEvent(event, params);
    }
}
