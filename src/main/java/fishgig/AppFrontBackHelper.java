/*
 * Tracks whether any activity of the app is started by counting onActivityStarted and
 * onActivityStopped in one lifecycle callback. When the count leaves 0 it reports onFront with
 * that activity, and when it returns to 0 it reports onBack.
 */
package fishgig;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Tells when the app comes to the front (its first started activity) and goes to the back (none started). */
public final class AppFrontBackHelper {
    public interface Listener {
        void onFront(Activity activity);

        void onBack();
    }

    private AppFrontBackHelper() {
    }

    /**
     * Each call registers a new callback with its own count, so two calls give two trackers and
     * double notifications.
     */
    public static void register(Application app, Listener listener) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;

            @Override
            public void onActivityStarted(Activity activity) {
                // Switching activities starts the new one before the old one stops, so the count
                // goes 1, 2, 1 and neither event fires.
                if (started++ == 0) {
                    listener.onFront(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--started == 0) {
                    listener.onBack();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
