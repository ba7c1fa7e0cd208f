package nonjuror;

import android.util.Log;

/** The app's debug log; the app turns it off at start-up. Logger is another name for it. */
public final class LogUtil {
    private static boolean enabled = true;

    private LogUtil() {
    }

    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
