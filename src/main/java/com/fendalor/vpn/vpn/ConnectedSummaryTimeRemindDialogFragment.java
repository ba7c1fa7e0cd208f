/*
 * Shows a non-cancelable reminder dialog that offers extra VPN time. A static field holds the
 * latest instance, so each showDialog call dismisses the previous one first. Once the host
 * activity exists, onActivityCreated sizes the window, fills the views from the remaining time and
 * the cloud config, registers a rewarded-ad load listener, wires the clicks and binds the title
 * gradient. The offered amount and a boolean tag on the time text depend on whether a rewarded ad
 * is ready, and a later ad load refreshes both. The get-time button reports that tag to the
 * TimeRewardCallback and dismisses; the close button appears five seconds after each resume and
 * may first request an ad.
 */
package com.fendalor.vpn.vpn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import vpntime.TextGradientAnimator;
import vpntime.VpnTimeManager;

import com.fendalor.vpn.R;
import com.fendalor.vpn.common.base.BaseDialogFragment;
import com.fendalor.vpn.common.bean.CloudConfigResponse;
import com.fendalor.vpn.common.tool.TimeFormatter;

import rewarded.RewardedAdManager;
import admanager.AdShowManager;

import adunit.AdUnit;

import analytics.TimeRewardStats;

import muddy.CloudConfigManager;

import reward.TimeRewardCallback;

import adcallback.AdLoadListener;
import adlistener.RewardAdListener;

/**
 * Connected 场景停留时间展示 - 展示增加时间
 */
public class ConnectedSummaryTimeRemindDialogFragment extends BaseDialogFragment {
    private TextView timeText;
    private View giftIcon;
    private View closeButton;
    private TextView titleText;
    private TextGradientAnimator textGradient;
    /**
     * Only showDialog assigns this, so it refers to the most recently shown dialog, which the next
     * showDialog call dismisses.
     */
    private static ConnectedSummaryTimeRemindDialogFragment currentInstance;
    private TimeRewardCallback callback;
    /**
     * Static, so one value is shared by every instance in the process. Only the ad's onRewarded
     * callback in the close handler sets it to true. No code here sets it back to false.
     */
    private static boolean rewardRequested = false;
    /**
     * Registered with RewardedAdManager in onActivityCreated. On a load it unregisters itself and
     * re-runs updateTimeText, so the offer can switch to the video amount while the dialog is
     * open. Close and failure events do nothing.
     */
    private AdLoadListener adListener = new AdLoadListener() {
        @Override
        public void onAdLoaded(Context context, AdUnit ad, String position, int adType) {
            RewardedAdManager.clearListener(adListener);
            updateTimeText();
        }

        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdLoadFailed(Context context, String reason, String descriptionEnglish, int exception, String adNetworkId, String placementId) {

        }
    };

    /**
     * The tag written here is read back by onGetTimeClicked. True means the video amount was
     * offered and the gift icon is shown; false means the normal amount was offered. initViews
     * calls this before the click listeners exist, so the tag is always set before any click.
     */
    private void updateTimeText() {
        CloudConfigResponse cloudConfigResponse = CloudConfigManager.getInstance().getCloudConfig();
        if (RewardedAdManager.isReady(getContext())) {
            timeText.setText("+" + TimeFormatter.formatMinutes(cloudConfigResponse.getVpnTimeVideoSec()));
            timeText.setTag(true);
            giftIcon.setVisibility(View.VISIBLE);
        } else {
            timeText.setText("+" + TimeFormatter.formatMinutes(cloudConfigResponse.getVpnTimeNormalSec()));
            timeText.setTag(false);
            giftIcon.setVisibility(View.GONE);
        }
    }

    private void setupClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An ad is requested only while no reward has been granted. dismiss runs right
                // after, in either case, without waiting for the ad's outcome.
                if (!rewardRequested) {
                    AdShowManager.showAd(getActivity(), "ad_scenes_remind_get_time", new RewardAdListener() {
                        @Override
                        public void onRewarded(String position, String action, String details) {
                            rewardRequested = true;
                        }

                        @Override
                        public void onFailed(String position, String reason, String details) {

                        }

                        @Override
                        public void onStatusChanged(String position, String status, String details) {

                        }
                    });
                }
                dismiss();
            }
        });
        // A method reference keeps the get-time logic in onGetTimeClicked, where it can read this
        // instance's callback and tag.
        getView().findViewById(R.id.rl_get_time_btn).setOnClickListener(this::onGetTimeClicked);
    }

    private void setupGradient() {
        textGradient = new TextGradientAnimator(R.color.color_202125, R.color.color_FF0000);
        textGradient.bind(getActivity(), titleText);
    }

    /**
     * Dismisses any instance still held, shows a new one under the class's simple name, and makes
     * it non-cancelable so back presses and outside touches do not close it. The returned instance
     * is where callers attach a callback with setCallback.
     */
    public static ConnectedSummaryTimeRemindDialogFragment showDialog(FragmentManager fragmentManager) {
        if (currentInstance != null) {
            currentInstance.dismiss();
            currentInstance = null;
        }
        currentInstance = new ConnectedSummaryTimeRemindDialogFragment();
        currentInstance.show(fragmentManager, ConnectedSummaryTimeRemindDialogFragment.class.getSimpleName());
        currentInstance.setCancelable(false);

        return currentInstance;
    }

    private void configureWindow() {
        // The dialog and its window may each be null, so both are checked before the layout params
        // are changed and written back with setAttributes.
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
                // 整体往上移 200px
                layoutParams.y = -200;
                dialogWindow.setAttributes(layoutParams);
            }
        }
    }

    /**
     * The stats event is logged first. The callback then gets the tag from updateTimeText (true
     * for the video amount). The dialog dismisses even when no callback was set.
     */
    private void onGetTimeClicked(View view) {
        TimeRewardStats.onGetTimeClick(getContext());
        boolean get5min = (boolean)timeText.getTag();
        if (callback != null) {
            callback.onGetTime(get5min);
        }
        dismiss();
    }

    /**
     * Needs getView to be non-null, so it runs from onActivityCreated, after onCreateView.
     */
    private void initViews() {
        timeText = ((TextView)(getView().findViewById(R.id.tv_time_get_it)));
        giftIcon = getView().findViewById(R.id.img_time_get_it);
        titleText = ((TextView)(getView().findViewById(R.id.tv_credit_remind_title)));
        closeButton = (View)getView().findViewById(R.id.img_cot_time_remind_close);
        TextView descText = (TextView)getView().findViewById(R.id.ll_update_info);
        String time = TimeFormatter.formatMinutes((int) (VpnTimeManager.getInstance().getRemainingTimeMillis() / 1000));
        // One hour is 3,600,000 ms. For example, 1,800,000 ms remaining is below it, so 1800
        // seconds go to formatMinutes and the result fills the stop-reminder string. Above an
        // hour, the plain description is used instead.
        if(VpnTimeManager.getInstance().getRemainingTimeMillis() > 1 * 60 * 60 * 1000L){
            descText.setText(getResources().getString(R.string.dialog_vpn_get_time_desc));
        }else{
            descText.setText(getResources().getString(R.string.dialog_vpn_stop_remind_desc,time));
        }
        updateTimeText();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // initViews must run before setupClickListeners and setupGradient, since both use the view
        // fields it assigns. The listener is registered after initViews so that an early load
        // finds timeText already set.
        configureWindow();
        initViews();
        RewardedAdManager.setListener(adListener);
        setupClickListeners();

        // Set up the gradient text for the title
        setupGradient();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The window background becomes transparent so only the layout's own drawing shows. The
        // no-title feature is requested before the content view is returned, while requesting a
        // feature is still allowed.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return (View)(inflater.inflate(R.layout.dialog_time_cot, container));
    }

    @Override
    public void onResume() {
        super.onResume();

        // 开启标题的渐变效果
        textGradient.start();
        // This runs on every resume, so the close button is hidden again and reappears 5000 ms
        // later on the current thread's looper. The delay restarts each time the dialog returns to
        // the foreground.
        closeButton.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
            }
        }, 5000);
    }

    @Override
    public void onStop() {
        super.onStop();

        // stop the title's gradient animation
        textGradient.stop();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Stores who receives onGetTime. With null, a get-time click only logs stats and dismisses.
     */
    public void setCallback(TimeRewardCallback callback) {
        this.callback = callback;
    }
}
