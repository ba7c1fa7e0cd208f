package babu;

import android.content.Context;

import com.onesignal.OneSignal;

/**
 * Starts the push SDK with the app's context; each foregrounding calls it again.
 */
public class OneSignalTracker {
    public static void track(Context context) {
        OneSignal.initWithContext(context);
    }
}
