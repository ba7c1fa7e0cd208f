package nonjuror;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starts the app's screens. Navigator is another name for it. */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(Activity activity, Class<? extends Activity> screen) {
        startFromActivity(activity, new Intent(activity, screen));
    }

    public static void startFromActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /** From a context that may not be an activity, so the screen opens in a new task there. */
    public static void startFromContext(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
