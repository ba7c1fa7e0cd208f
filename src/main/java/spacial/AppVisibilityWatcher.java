/*
 * Reports when the app leaves the foreground and when it returns, by tracking two flags in the one
 * registered lifecycle callback. paused is set on pause and cleared on any start or resume. away
 * records that a leave was reported, so the next start reports a return.
 */
package spacial;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app leaves (an activity stops with none of the app's started or resumed since it paused) and
 * when it returns (the next activity starts). One watcher per app: a new register replaces the last.
 */
public final class AppVisibilityWatcher {
    public interface Listener {
        void onReturn(Activity activity);

        void onLeave();
    }

    private static Application.ActivityLifecycleCallbacks watching;

    private AppVisibilityWatcher() {
    }

    public static synchronized void register(Application app, final Listener listener) {
        // Removing the old callback first keeps at most one registration active.
        unregister(app);
        watching = new Application.ActivityLifecycleCallbacks() {
            private boolean paused;
            private boolean away;

            @Override
            public void onActivityStarted(Activity activity) {
                // Moving from activity A to activity B pauses A and starts B before A stops, so
                // paused is already clear when A stops and no leave is reported.
                paused = false;
                if (away) {
                    away = false;
                    listener.onReturn(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // A stop reports a leave only if nothing started or resumed since the last pause.
                if (paused) {
                    paused = false;
                    away = true;
                    listener.onLeave();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                paused = false;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                paused = true;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        app.registerActivityLifecycleCallbacks(watching);
    }

    /**
     * Synchronized with register, so the two cannot interleave on the shared static field.
     */
    public static synchronized void unregister(Application app) {
        if (watching != null) {
            app.unregisterActivityLifecycleCallbacks(watching);
            watching = null;
        }
    }
}
