package ashram;

import android.util.Log;

/**
 * Records each reward request and whether a video was played for it.
 */
public class PlayRequestTracker {
    private static final String TAG = "PlayRequestTracker";

    public void track(boolean canPlay) {
        Log.d(TAG, "reward requested, video=" + canPlay);
    }
}
