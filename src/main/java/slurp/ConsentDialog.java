package slurp;

import android.app.Activity;

import stetson.ConsentHelper;
import util.ActivityTracker;

/** Shows the consent form over the screen in the foreground, when one is needed. */
public final class ConsentDialog {
    private ConsentDialog() {
    }

    public static void show() {
        Activity activity = ActivityTracker.getCurrentActivity();
        if (activity != null) {
            ConsentHelper.request(activity, null, null);
        }
    }
}
