/*
 * Delegates to ActivityLauncher.startFromActivity, which starts the intent from the activity
 * without adding a new-task flag.
 */
package nonjuror;

import android.app.Activity;
import android.content.Intent;

/** Another name for ActivityLauncher. */
public final class Navigator {
    private Navigator() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        ActivityLauncher.startFromActivity(activity, intent);
    }
}
