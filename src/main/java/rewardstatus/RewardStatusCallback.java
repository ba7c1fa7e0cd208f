package rewardstatus;

import android.app.Activity;

/**
 * The outcome of one rewarded show: whether the reward was earned, when the ad opened and when
 * the last reward was earned.
 */
public interface RewardStatusCallback {
    void onRewardResult(boolean rewarded, long openTime, long rewardTime, Activity activity);
}
