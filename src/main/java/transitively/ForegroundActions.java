package transitively;

import android.app.Activity;

/** What runs when the app comes back to the front: the hot entry. */
public final class ForegroundActions {
    private ForegroundActions() {
    }

    /** Called in every process at start-up; the hot entry needs nothing set up before it. */
    public static void init() {
    }

    /**
     * When the app comes back to the front (the activity in front was on screen before, so its window is still
     * up), the hot splash follows the hot entry: it shows the ad that entry preloads, or, for a user who sees no
     * ads, says in its place whether the VPN runs.
     */
    public static void onForeground(Activity activity) {
        AppEntry.enterHot(activity);
        android.view.View window = activity.getWindow().peekDecorView();
        if (window != null && window.isAttachedToWindow()) {
            com.telsavio.handler.hotsplash.HotSplashPageActivity.start(activity.getApplication(),
                    com.fendalor.vpn.common.ad.AdState.INSTANCE.isAdFree(), false);
        }
    }
}
