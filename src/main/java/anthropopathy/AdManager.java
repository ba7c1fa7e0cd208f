package anthropopathy;

import android.content.Context;

import fortuitism.KeyValueStore;

/** Counts the reward videos shown. */
public final class AdManager {
    private static final String KEY_SHOWN = "sp_key_reward_ad_shown_count";

    private AdManager() {
    }

    public static void onAdShown(Context context) {
        KeyValueStore.put(KEY_SHOWN, KeyValueStore.getInt(KEY_SHOWN, 0) + 1);
    }

    /**
     * Called on each region tap before the VIP check. Nothing in the tree says what it gates, so it
     * does nothing.
     */
    public static void checkAdGate(Context context) {
    }
}
