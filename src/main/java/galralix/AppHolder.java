package galralix;

import android.app.Application;

/** The application that ProcessTracker was started with. */
public final class AppHolder {
    public static final AppHolder INSTANCE = new AppHolder();

    private AppHolder() {
    }

    public Application getApplication() {
        return ProcessTracker.INSTANCE.getAppContext();
    }
}
