package cosmin;

import android.app.Application;

/**
 * Start-up step of ProcessTracker. Nothing in the tree says which module it sets up; it keeps the
 * application it was started with.
 */
public final class ModuleSetup {
    private static Application started;

    private Application application;

    public ModuleSetup application(Application application) {
        this.application = application;
        return this;
    }

    public void start() {
        started = application;
    }
}
