package mouthwatering;

import android.view.View;

/**
 * What ViewTracker reports about a view it watches.
 */
public interface ViewTracking {
    interface Listener {
        /** The view showed on screen for the first time. */
        void onVisible(View view);

        /** The view has been on screen for this many milliseconds in all. */
        void onTick(View view, long time);
    }
}
