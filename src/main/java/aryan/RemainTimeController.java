/*
 * Posts one self-repeating runnable on the main looper, which reads the remaining time, writes it
 * to the view and reposts itself.
 */
package aryan;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.fendalor.vpn.common.tool.TimeFormatter;

import vpntime.VpnTimeManager;

/**
 * Shows the VPN time left in a text view, once a second between refresh and stop.
 */
public class RemainTimeController {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView textView;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Integer division cuts milliseconds to whole seconds, so 2999 ms shows as 2 seconds.
            long leftSec = VpnTimeManager.getInstance().getRemainingTimeMillis() / 1000;
            textView.setText(TimeFormatter.formatDuration(leftSec));
            handler.postDelayed(this, 1000L);
        }
    };

    public void bind(Activity activity, TextView textView) {
        this.textView = textView;
    }

    /**
     * Removing the pending tick first keeps only one loop running, however often refresh is
     * called. bind must come first, or the tick has no text view.
     */
    public void refresh() {
        handler.removeCallbacks(tick);
        tick.run();
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
