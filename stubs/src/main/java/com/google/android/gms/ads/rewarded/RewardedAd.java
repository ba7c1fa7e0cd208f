// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry serves.
// A load fills with a plain test ad (unless a test has set an error with MobileAds.setTestLoadError); show opens
// it in AdActivity, and the user earns the reward once it has been on screen for REWARD_AFTER_MS.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    public static final long REWARD_AFTER_MS = 5_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnUserEarnedRewardListener rewardListener;
    private final Runnable reward = () -> rewardListener.onUserEarnedReward(new RewardItem() {
    });

    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        fill(new RewardedAd(adUnitId), loadCallback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        rewardListener = listener;
        present(activity);
    }

    @Override
    protected String label() {
        return "Test rewarded ad: the reward comes after " + REWARD_AFTER_MS / 1000 + " s";
    }

    @Override
    protected void onShown() {
        super.onShown();
        handler.postDelayed(reward, REWARD_AFTER_MS);
    }

    /** Closed before the time is up: no reward. */
    @Override
    protected void onDismissed() {
        handler.removeCallbacks(reward);
        super.onDismissed();
    }
}
