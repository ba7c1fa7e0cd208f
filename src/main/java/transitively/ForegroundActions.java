package transitively;

import android.app.Activity;

/** What runs when the app comes back to the front: the hot entry. */
public final class ForegroundActions {
    private ForegroundActions() {
    }

    /** Called in every process at start-up; the hot entry needs nothing set up before it. */
    public static void init() {
    }

    public static void onForeground(Activity activity) {
        Launcher.enterHot(activity);
    }
}
