package transitively;

import android.app.Activity;

/** Start-up work of a cold start, run by the splash screen. */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Activity activity) {
        AppEntry.enterCold(activity);
    }
}
