package anthropopathy;

import android.content.Context;

/** State of the reward video of the home screen while it is shown. */
public final class AdConfig {
    /** Whether the reward was started from the ad source rather than by a tap. */
    public static boolean fromSource;
    private static boolean showing;

    private AdConfig() {
    }

    public static void prepare(Context context) {
        showing = true;
    }

    public static void clearState(Context context) {
        showing = false;
    }
}
