package attackman;

import android.os.Handler;
import android.os.Looper;

/** The one handler of the main thread. */
public final class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    public static Handler get() {
        return HANDLER;
    }
}
