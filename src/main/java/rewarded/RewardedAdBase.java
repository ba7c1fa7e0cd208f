package rewarded;

import com.blankj.utilcode.util.TimeUtils;

import adcallback.RewardedAdCallback;
import fishgig.AdTracker;
import fortuitism.PrefStore;
import slurp.AdConfig;
import stetson.SdkStatus;

/**
 * Daily click count and source choice shared by every rewarded placement.
 */
public class RewardedAdBase {
    /** Switch for loading from the secondary source. */
    public static boolean secondarySourceEnabled = true;

    public static int getClickCount() {
        // The count resets lazily on read, once the stored click time is no longer from today.
        if (!TimeUtils.isToday(PrefStore.getLong("sp_key_common_reward_cache_last_click_ts", 0L))) {
            PrefStore.put("sp_key_common_reward_cache_click_count", 0);
        }
        return PrefStore.getInt("sp_key_common_reward_cache_click_count", 0);
    }

    public static boolean isWithinClickLimit() {
        return getClickCount() <= AdConfig.clickLimit;
    }

    /** As for interstitials, a usable ad SDK serves from the secondary source. */
    public static boolean usePrimarySource() {
        return !SdkStatus.isAvailable();
    }

    public static void recordShow() {
        AdTracker.setPlaying(true);
    }

    public static void recordClose() {
        AdTracker.setPlaying(false);
    }

    public static void recordClick(RewardedAdCallback callback, String adType, String adUnit, String message, String placement) {
        PrefStore.put("sp_key_common_reward_cache_click_count", getClickCount() + 1);
        PrefStore.put("sp_key_common_reward_cache_last_click_ts", System.currentTimeMillis());
    }
}
