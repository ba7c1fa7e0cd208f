/*
 * Singleton whose getApplication forwards to AppHolder, returning whatever AppHolder returns at
 * the time of the call.
 */
package galralix;

import android.app.Application;

/** Another name for AppHolder. */
public final class AppGlobals {
    public static final AppGlobals INSTANCE = new AppGlobals();

    private AppGlobals() {
    }

    public Application getApplication() {
        return AppHolder.INSTANCE.getApplication();
    }
}
