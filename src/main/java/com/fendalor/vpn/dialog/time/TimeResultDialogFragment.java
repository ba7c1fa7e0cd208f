/*
 * Non-cancelable full-screen dialog that reports VPN time just added and the time left. showDialog
 * puts the reward seconds in the fragment arguments. onViewCreated reads them back, fills the
 * texts and preloads the next interstitial. The button closes the dialog and shows an interstitial
 * only when the reward equals the cloud-configured normal amount.
 */
package com.fendalor.vpn.dialog.time;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import vpntime.VpnTimeManager;

import com.fendalor.vpn.R;
import com.fendalor.vpn.common.tool.TimeFormatter;
import com.fendalor.vpn.dialog.base.BaseFullScreenDialogFragment;

import obriro.InterstitialAd;

import muddy.CloudConfigManager;

/**
 * 加时间显示的的界面
 */
public class TimeResultDialogFragment extends BaseFullScreenDialogFragment implements View.OnClickListener {

    private long rewardSec;

    private static TimeResultDialogFragment instance;
    private TextView button;
    private TextView timeText;
    private TextView descText;

    public static TimeResultDialogFragment showDialog(FragmentManager supportFragmentManager, long rewardSec) {
        // Only one result dialog is shown at a time: any earlier one is dismissed before the new
        // one replaces it.
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
        instance = new TimeResultDialogFragment();
        // rewardSec goes in the arguments before show: onViewCreated reads it back, also in a
        // dialog the system re-creates.
        Bundle arguments = new Bundle();
        arguments.putLong("rewardSec", rewardSec);
        instance.setArguments(arguments);
        instance.show(supportFragmentManager, TimeResultDialogFragment.class.getSimpleName());
        // Back presses and outside taps do not close this dialog, so the button is the only way to
        // dismiss it.
        instance.setCancelable(false);
        return instance;
    }

    private void updateViews() {
        button.setText(R.string.dialog_credit_get_it);
        // Shows the added amount with a plus sign. For example, a reward of 600 shows "+" followed
        // by TimeFormatter's format of 600 seconds.
        timeText.setText("+" + TimeFormatter.formatDuration((int) rewardSec));

        // The remaining time is in milliseconds. Dividing by 1000 drops the fraction, so 90500 ms
        // is passed to formatMinutes as 90 seconds.
        long leftSec = VpnTimeManager.getInstance().getRemainingTimeMillis() / 1000;
        String timeStr = TimeFormatter.formatMinutes((int) leftSec);
        descText.setText(Html.fromHtml(getResources().getString(R.string.dialog_vpn_get_result_time_desc, timeStr)));
    }

    private void findViews() {
        button = getView().findViewById(R.id.tv_point_btn);
        timeText = getView().findViewById(R.id.tv_get_time);
        descText = getView().findViewById(R.id.tv_vip_reward_desc);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_point_btn) {
            dismiss();
            // Rewards are told apart only by comparing them with the cloud config values. A reward
            // equal to the normal amount shows an interstitial, and any other amount shows
            // nothing.
            if (rewardSec == CloudConfigManager.getInstance().getCloudConfig().getVpnTimeNormalSec()) {
                InterstitialAd.showInterstitial(getActivity(), "ad_scenes_get_free", null);
            } else if (rewardSec == CloudConfigManager.getInstance().getCloudConfig().getVpnTimeVideoSec()) {
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_get_time_result, container);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViews();
        // findViews runs first because updateViews writes to the views it finds. rewardSec must
        // also be read before updateViews uses it.
        rewardSec = requireArguments().getLong("rewardSec");

        updateViews();

        InterstitialAd.preloadNext(getContext(), "");
    }
}
