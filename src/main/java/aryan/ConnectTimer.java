package aryan;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.fendalor.vpn.common.tool.TimeFormatter;

import runch.ConnectTimeStore;

/**
 * Shows how long the VPN has been connected in a text view, once a second between refresh and
 * pause. The start time is the one the home screen stores on Connected (elapsedRealtime).
 */
public class ConnectTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView textView;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long startTime = ConnectTimeStore.getStartTime();
            long connectedSec = startTime > 0 ? (SystemClock.elapsedRealtime() - startTime) / 1000 : 0;
            textView.setText(TimeFormatter.formatDuration(connectedSec));
            handler.postDelayed(this, 1000L);
        }
    };

    public void bind(Activity activity, TextView textView) {
        this.textView = textView;
    }

    public void refresh() {
        handler.removeCallbacks(tick);
        tick.run();
    }

    public void pause() {
        handler.removeCallbacks(tick);
    }
}
