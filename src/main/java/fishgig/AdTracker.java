package fishgig;

import android.util.Log;

import sweetmeat.AdListener;

/**
 * Whether a full-screen ad is on its way up (busy) or on screen (playing).
 */
public class AdTracker {
    private static boolean busy = false;
    private static boolean playing = false;

    public static void setBusy(boolean isBusy) {
        busy = isBusy;
    }

    public static void setPlaying(boolean isPlaying) {
        playing = isPlaying;
    }

    public static void reset() {
        busy = false;
        playing = false;
    }

    public static void reportShow(AdListener listener, String key, String network, String adUnitId, String placement) {
        Log.i("AdTracker", "show " + placement + " " + network + " " + adUnitId);
    }
}
