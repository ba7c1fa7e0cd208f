/*
 * A home-screen reward button that grants extra VPN time, either after a rewarded video or without
 * one. A click first requires the VPN state in MMKVStore to be Connected or Stopping; otherwise it
 * shows a toast and, inside HomeActivity, starts a connection. When connected it shows a ready
 * rewarded ad, or starts loading one and asks for a reward straight away. Each reward request goes
 * through TrialCreditManager.requestPlay with a loading spinner shown, and the result only comes
 * back through the VMCredit LiveData observed in initVM, so initVM must be called for the time to
 * be added and the spinner hidden.
 */
package com.fendalor.vpn.gottime.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import anthropopathy.AdConfig;
import anthropopathy.AdManager;

import ashram.PlayInfo;

import babu.HomeNavigation;

import com.blankj.utilcode.util.ToastUtils;
import com.fendalor.vpn.HomeActivity;
import com.fendalor.vpn.R;
import com.fendalor.vpn.common.ui.CommonActivity;
import com.fendalor.vpn.dialog.time.TimeResultDialogFragment;
import com.fendalor.vpn.dialog.time.TimeUnFinishVideoDialogFragment;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.preference.MMKVStore;

import bridevel.TrialCreditManager;

import muddy.CloudConfigManager;

import rewarded.RewardedAdManager;
import obriro.AdShowTracker;

import viewmodel.VMCredit;

import vpntime.VpnTimeManager;

public class VpnVideoAdRewardHomeView extends FrameLayout {

    /**
     * Clickable reward container; setClickListenerFromSource only clicks it while it is VISIBLE.
     */
    private ViewGroup mLlGetVipReadyStatus;
    private TextView mTvRewardVideoTime;

    public VpnVideoAdRewardHomeView(@NonNull Context context) {
        this(context, null);
    }

    public VpnVideoAdRewardHomeView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VpnVideoAdRewardHomeView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * initUI must run before initEvent, because initEvent sets a listener on the view that initUI
     * looks up; in the other order the listener call would hit a null field.
     */
    public VpnVideoAdRewardHomeView(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initUI();
        initEvent();
        initData();
    }

    private void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_vpn_time_home_container, this);

        mLlGetVipReadyStatus = findViewById(R.id.ll_get_vip_video);
        mTvRewardVideoTime = findViewById(R.id.tv_get_vip_video_reward);

    }

    private void initData() {


    }

    private void initEvent() {
        mLlGetVipReadyStatus.setOnClickListener(v -> {
            // Only Connected and Stopping count as connected; every other service state takes the
            // toast-and-connect branch.
            if (MMKVStore.amiens.bushie() != BaseService.State.Connected && MMKVStore.amiens.bushie() != BaseService.State.Stopping) {
                ToastUtils.showShort("please connected vpn first");
                if (getContext() instanceof HomeActivity) {
                    ((HomeActivity) getContext()).connectSelected(false, false);
                }
            } else {
                if (getContext() instanceof HomeActivity) {
                    // A busy HomeActivity stops the click before any ad logic runs; a host that is
                    // not a HomeActivity skips this check and goes straight to the ad step.
                    if (((HomeActivity) getContext()).isBusyWithWarning()) {
                        return;
                    } else {
                        HomeNavigation.onHomeCreate((HomeActivity) getContext());
                    }
                }
                // The casts to Activity assume the view's context is the hosting Activity itself.
                if (RewardedAdManager.isReady((Activity) getContext())) {
                    showRewardAd();
                    AdManager.onAdShown(getContext());
                } else {
                    // With no ad ready, the user is not left waiting: a load is started and a
                    // reward is requested at once with isVideo false, which then takes the 5000 ms
                    // path below because the ad is still not ready.
                    RewardedAdManager.loadAd((Activity) getContext(), "ad_scenes_get_more_time");
                    requestVideoResultReward(false, (Activity) getContext());
                }
            }
        });
    }

    private void requestVideoResultReward(boolean isVideo, Activity activity) {
        // Delay passed to requestPlay: 2000 ms when an ad is ready and AdShowTracker allows a
        // show, otherwise 5000 ms plus a preload and a recorded "video_result" show.
        long time = 5000;
        if (RewardedAdManager.isReady(activity) && AdShowTracker.isAllowed(activity)) {
            time = 2000;
        } else {
            time = 5000;
            // Trigger preload
            RewardedAdManager.loadAd(activity, "ad_scenes_get_more_time");
            AdShowTracker.recordShow(activity, "video_result");
        }

        // The spinner is hidden in the initVM observer once a result arrives.
        if (getContext() instanceof CommonActivity) {
            ((CommonActivity) getContext()).showLoading();
        }
        TrialCreditManager.getInstance().requestPlay(isVideo, time);
    }

    private void showRewardAd() {
        AdConfig.prepare(getContext());
        RewardedAdManager.show((AppCompatActivity) getContext(),
                "ad_scenes_get_more_time",
                (isRewarded, isCountdownEnough, garbageTime, activity) -> {
                    // Undoes the AdConfig.prepare call made before the ad was shown.
                    AdConfig.clearState(getContext());
                    // An ad closed before its reward offers to watch again instead.
                    if (!isRewarded) {
                        new TimeUnFinishVideoDialogFragment().show(((AppCompatActivity) activity).getSupportFragmentManager(),
                                TimeUnFinishVideoDialogFragment.class.getSimpleName());
                        return;
                    }
                    // Only a rewarded finish reaches this, so isVideo is always true here.
                    requestVideoResultReward(isRewarded, activity);
                }, null);
    }

    public void setClickListenerFromSource(boolean isFromIronSourceAd) {
        // The static flag is set even when the button is hidden and no click follows.
        AdConfig.fromSource = isFromIronSourceAd;
        if (mLlGetVipReadyStatus.getVisibility() == View.VISIBLE) {
            mLlGetVipReadyStatus.performClick();
        }
    }

    public void initVM(VMCredit viewModel, @NonNull LifecycleOwner vpnTimeStatusLifecycleOwner) {
        viewModel.getRewardResult().observe(
                vpnTimeStatusLifecycleOwner, eventReward -> {
                    if (getContext() instanceof CommonActivity) {
                        ((CommonActivity) getContext()).hideLoading();
                    }
                    // A null or failed event only hides the spinner.
                    if (eventReward != null && eventReward.isSuccess()) {
                        PlayInfo garbageTime = eventReward.getData();
                        AppCompatActivity activity = (AppCompatActivity) getContext();
                        // A playable result grants the video amount of seconds from cloud config,
                        // otherwise the normal amount; the dialog shows the same number that was
                        // added.
                        if (garbageTime.isPlayable()) {
                            VpnTimeManager.getInstance().addTime(CloudConfigManager.getInstance().getCloudConfig().getVpnTimeVideoSec());
                            TimeResultDialogFragment.showDialog(activity.getSupportFragmentManager(), CloudConfigManager.getInstance().getCloudConfig().getVpnTimeVideoSec());
                        } else {
                            VpnTimeManager.getInstance().addTime(CloudConfigManager.getInstance().getCloudConfig().getVpnTimeNormalSec());
                            TimeResultDialogFragment.showDialog(activity.getSupportFragmentManager(), CloudConfigManager.getInstance().getCloudConfig().getVpnTimeNormalSec());
                        }
                    }
                });
    }


    public void setVideoText(String text) {
        mTvRewardVideoTime.setText(text);
    }
}
