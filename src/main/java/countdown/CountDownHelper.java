/*
 * A singleton that ticks once a second on the main looper. Each tick rewrites one label with the
 * whole seconds left until the end time.
 */
package countdown;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import clock.ServerClock;

/**
 * Counts one label down, in seconds, to an end time on the ServerClock. A new start replaces the running
 * countdown.
 */
public class CountDownHelper {

    private static class InstanceHolder {
        private static final CountDownHelper INSTANCE = new CountDownHelper();
    }

    public static CountDownHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView label;
    private long endMillis;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Integer division drops the fraction: 2500 ms left shows "2 s", and 900 ms left gives
            // 0, which ends the ticks.
            long leftSec = (endMillis - ServerClock.currentTimeMillis()) / 1000;
            if (leftSec <= 0) {
                return;
            }
            label.setText(leftSec + " s");
            handler.postDelayed(this, 1000L);
        }
    };

    private CountDownHelper() {
    }

    public void start(TextView label, long endMillis) {
        // Removing the pending tick first keeps a single chain of ticks, so two starts never
        // update the label twice a second.
        handler.removeCallbacks(tick);
        this.label = label;
        this.endMillis = endMillis;
        tick.run();
    }
}
