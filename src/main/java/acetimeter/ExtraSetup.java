package acetimeter;

import android.app.Application;

import fermentum.ExtraOptions;

/**
 * Last start-up step of ProcessTracker. Nothing in the tree says what it installs; it keeps the
 * application and options it was given.
 */
public final class ExtraSetup {
    private static Application application;
    private static ExtraOptions options;

    public void install(Application application, ExtraOptions options) {
        ExtraSetup.application = application;
        ExtraSetup.options = options;
    }
}
