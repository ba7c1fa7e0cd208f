package unjealous;

import android.util.Log;

/**
 * The app's handler of uncaught errors. When enabled, an uncaught error is logged before the
 * previous handler gets it; disabled, the previous handler is used alone.
 */
public final class AppErrorHandler implements Thread.UncaughtExceptionHandler {
    private static AppErrorHandler installed;

    private final Thread.UncaughtExceptionHandler previous;

    private AppErrorHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static synchronized void setEnabled(boolean enabled) {
        if (enabled && installed == null) {
            installed = new AppErrorHandler(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(installed);
        } else if (!enabled && installed != null) {
            Thread.setDefaultUncaughtExceptionHandler(installed.previous);
            installed = null;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Log.e("AppErrorHandler", "uncaught in " + thread.getName(), error);
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
