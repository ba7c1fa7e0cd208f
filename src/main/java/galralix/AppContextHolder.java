/*
 * Singleton whose getContext returns AppHolder's application, typed as a plain Context.
 */
package galralix;

import android.content.Context;

/** Another name for AppHolder. */
public final class AppContextHolder {
    public static final AppContextHolder INSTANCE = new AppContextHolder();

    private AppContextHolder() {
    }

    public Context getContext() {
        return AppHolder.INSTANCE.getApplication();
    }
}
