package mouthwatering;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Watches how long a view is on screen. Once an interval it looks at the view: the first time it is shown the
 * listener hears onVisible, after that the time shown so far, until that reaches the duration or the view leaves
 * its window.
 */
public class ViewTracker {
    private static final ViewTracker INSTANCE = new ViewTracker();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ViewTracker getInstance() {
        return INSTANCE;
    }

    public void track(View view, long durationMillis, long intervalMillis, ViewTracking.Listener listener) {
        handler.post(new Runnable() {
            private long shownMillis = -1;

            @Override
            public void run() {
                if (shownMillis >= 0 && !view.isAttachedToWindow()) {
                    return;
                }
                if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                    if (shownMillis < 0) {
                        shownMillis = 0;
                        listener.onVisible(view);
                    } else {
                        shownMillis += intervalMillis;
                        listener.onTick(view, shownMillis);
                    }
                    if (shownMillis >= durationMillis) {
                        return;
                    }
                }
                handler.postDelayed(this, intervalMillis);
            }
        });
    }
}
