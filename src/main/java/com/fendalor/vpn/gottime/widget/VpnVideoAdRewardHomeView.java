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

import aryan.VpnTimeManager;

import ashram.VideoResult;

import babu.HomeLauncher;

import com.blankj.utilcode.util.ToastUtils;
import com.fendalor.vpn.HomeActivity;
import com.fendalor.vpn.R;
import com.fendalor.vpn.common.ui.CommonActivity;
import com.fendalor.vpn.dialog.time.TimeResultDialogFragment;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.preference.MMKVStore;

import crisco.ViewModelHost;

import bridevel.RewardManager;

import muddy.ConfigManager;

import obriro.AdLoader;
import obriro.AdShowTracker;

/**
 * Home-screen view whose tap starts a reward-ad flow. Time is only granted once a result reaches
 * the observer registered in initVM.
 */
public class VpnVideoAdRewardHomeView extends FrameLayout {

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
     * All constructors end here. Children are inflated before listeners are attached, because
     * initEvent uses mLlGetVipReadyStatus.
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
            // Rewards are only offered while the service state is Connected or Stopping. Any other
            // state prompts the user to connect instead.
            if (MMKVStore.amiens.bushie() != BaseService.State.Connected && MMKVStore.amiens.bushie() != BaseService.State.Stopping) {
                ToastUtils.favose("please connected vpn first");
                if (getContext() instanceof HomeActivity) {
                    ((HomeActivity) getContext()).showConnectDialog(false, false);
                }
            } else {
                if (getContext() instanceof HomeActivity) {
                    // A pending home dialog drops the tap entirely, so neither an ad nor a reward
                    // request starts.
                    if (((HomeActivity) getContext()).hasPendingDialog()) {
                        return;
                    } else {
                        HomeLauncher.onHomeCreate((HomeActivity) getContext());
                    }
                }
                // getContext() is cast to Activity here, so this view has to be inflated with an
                // Activity as its context.
                if (AdLoader.isReady((Activity) getContext())) {
                    showRewardAd();
                    AdManager.onAdShown(getContext());
                } else {
                    // With no ad ready, a preload is queued and a non-video reward is requested at
                    // once.
                    AdLoader.preload((Activity) getContext(), "ad_scenes_get_more_time");
                    requestVideoResultReward(false, (Activity) getContext());
                }
            }
        });
    }

    private void requestVideoResultReward(boolean isVideo, Activity activity) {
        // Delay passed to requestReward is 2000 when an ad is ready and showing is allowed,
        // otherwise 5000.
        long time = 5000;
        if (AdLoader.isReady(activity) && AdShowTracker.isAllowed(activity)) {
            time = 2000;
        } else {
            time = 5000;
            // Trigger preload
            AdLoader.preload(activity, "ad_scenes_get_more_time");
            AdShowTracker.recordShow(activity, "video_result");
        }

        // Loading shown here is only hidden by the observer set up in initVM.
        if (getContext() instanceof CommonActivity) {
            ((CommonActivity) getContext()).showLoading();
        }
        RewardManager.getInstance().requestReward(isVideo, time);
    }

    private void showRewardAd() {
        AdConfig.prepare(getContext());
        AdLoader.showRewardVideo((AppCompatActivity) getContext(),
                "ad_scenes_get_more_time",
                (isRewarded, isCountdownEnough, garbageTime, activity) -> {
                    AdConfig.clearState(getContext());
                    requestVideoResultReward(isRewarded, activity);
                }, null);
    }

    public void setClickListenerFromSource(boolean isFromIronSourceAd) {
        AdConfig.fromSource = isFromIronSourceAd;
        // Simulates a user tap, so it only acts while the button is visible. The source flag is
        // set either way.
        if (mLlGetVipReadyStatus.getVisibility() == View.VISIBLE) {
            mLlGetVipReadyStatus.performClick();
        }
    }

    /**
     * Loading is hidden on every emitted result, successful or not.
     */
    public void initVM(ViewModelHost viewModel, @NonNull LifecycleOwner vpnTimeStatusLifecycleOwner) {
        viewModel.getRewardResult().observe(
                vpnTimeStatusLifecycleOwner, eventReward -> {
                    if (getContext() instanceof CommonActivity) {
                        ((CommonActivity) getContext()).hideLoading();
                    }
                    if (eventReward != null && eventReward.isSuccess()) {
                        VideoResult garbageTime = (VideoResult) eventReward.getData();
                        AppCompatActivity activity = (AppCompatActivity) getContext();
                        // Video results add getVpnTimeVideoSec seconds and others add
                        // getVpnTimeNormalSec. The dialog shows the same amount that was added.
                        if (garbageTime.isVideo()) {
                            VpnTimeManager.getInstance().addTime(ConfigManager.getInstance().getConfig().getVpnTimeVideoSec());
                            TimeResultDialogFragment.show(activity.getSupportFragmentManager(), ConfigManager.getInstance().getConfig().getVpnTimeVideoSec());
                        } else {
                            VpnTimeManager.getInstance().addTime(ConfigManager.getInstance().getConfig().getVpnTimeNormalSec());
                            TimeResultDialogFragment.show(activity.getSupportFragmentManager(), ConfigManager.getInstance().getConfig().getVpnTimeNormalSec());
                        }
                    }
                });
    }


    public void setVideoText(String text) {
        mTvRewardVideoTime.setText(text);
    }
}
