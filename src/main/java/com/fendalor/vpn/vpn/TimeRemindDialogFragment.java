/*
 * Shows a reminder dialog offering extra VPN time, with the description chosen from the remaining
 * time. Setup runs in onActivityCreated: window sizing, view lookup and text, a rewarded-ad
 * listener, clicks, and the title gradient. updateTimeText is the only writer of the time text's
 * tag and always writes false, shown together with the normal cloud-config amount. The close
 * button appears five seconds after each resume and simply dismisses.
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

import vpntime.TextGradientAnimator;
import vpntime.VpnTimeManager;

import babu.HomeNavigation;

import com.fendalor.vpn.R;
import com.fendalor.vpn.common.base.BaseDialogFragment;
import com.fendalor.vpn.common.bean.CloudConfigResponse;
import com.fendalor.vpn.common.tool.TimeFormatter;

import rewarded.RewardedAdManager;

import adunit.AdUnit;

import analytics.TimeRewardStats;

import muddy.CloudConfigManager;

import adcallback.AdLoadListener;

/**
 * Time reminder dialog that gets time through the home screen's launch sources (1002 the video,
 * 1003 the normal credit) instead of a callback. It does not track a single instance.
 */
public class TimeRemindDialogFragment extends BaseDialogFragment {
    private TextView timeText;
    private View giftIcon;
    private View closeButton;
    private TextView titleText;
    private TextGradientAnimator textGradient;
    /**
     * Registered in onActivityCreated. On a load it unregisters itself and calls updateTimeText,
     * which rewrites the same normal amount and false tag.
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

    private void setupClickListeners() {
        // Unlike the get-time button, closing only dismisses, with no ad request and no
        // navigation.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        getView().findViewById(R.id.rl_get_time_btn).setOnClickListener(this::onGetTimeClicked);
    }

    private void setupGradient() {
        textGradient = new TextGradientAnimator(R.color.color_202125, R.color.color_FF0000);
        textGradient.bind(getActivity(), titleText);
    }

    private void configureWindow() {
        // The dialog and its window are each null-checked before the layout params are changed and
        // applied with setAttributes.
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
     * The tag was set by updateTimeText. True selects openHomeFromActivity and false selects
     * openHome, and the dialog dismisses after either call.
     */
    private void onGetTimeClicked(View view) {
        TimeRewardStats.onGetTimeClick(getContext());
        boolean get5min = (boolean)timeText.getTag();
        if (get5min) {
            HomeNavigation.openHomeFromActivity(getActivity());
        }else{
            HomeNavigation.openHome(getActivity());
        }
        dismiss();
    }

    /**
     * Needs the inflated view from onCreateView, so it runs from onActivityCreated.
     */
    private void initViews() {
        timeText = ((TextView)(getView().findViewById(R.id.tv_time_get_it)));
        giftIcon = getView().findViewById(R.id.img_time_get_it);
        titleText = ((TextView)(getView().findViewById(R.id.tv_credit_remind_title)));
        TextView descText = (TextView)getView().findViewById(R.id.ll_update_info);
        closeButton = (View)getView().findViewById(R.id.img_cot_time_remind_close);
        String time = TimeFormatter.formatMinutes((int) (VpnTimeManager.getInstance().getRemainingTimeMillis() / 1000));
        // Remaining time above 3,600,000 ms (one hour) uses the plain description. For example,
        // 5,400,000 ms does, while 1,200,000 ms gives 1200 seconds for formatMinutes in the
        // stop-reminder string.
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


        // initViews must precede setupClickListeners and setupGradient, which use the view fields
        // it assigns.
        configureWindow();
        initViews();
        RewardedAdManager.setListener(adListener);
        setupClickListeners();
        setupGradient();
    }

    private void updateTimeText() {
        // Ad readiness is not consulted here. The gift icon stays hidden, and the tag is false for
        // onGetTimeClicked.
        CloudConfigResponse cloudConfigResponse = CloudConfigManager.getInstance().getCloudConfig();
        timeText.setText("+" + TimeFormatter.formatMinutes(cloudConfigResponse.getVpnTimeNormalSec()));
        timeText.setTag(false);
        giftIcon.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A transparent background leaves only the layout's drawing visible. The no-title feature
        // is requested before the content view is returned.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return (View)(inflater.inflate(R.layout.dialog_time_cot, container));
    }

    @Override
    public void onResume() {
        super.onResume();

        // 开启标题的渐变效果
        textGradient.start();
        // This repeats on every resume, so each return to the foreground hides the close button
        // again for 5000 ms.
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
}
