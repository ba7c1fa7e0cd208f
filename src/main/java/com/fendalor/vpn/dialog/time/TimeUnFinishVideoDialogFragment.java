/*
 * Non-cancelable full-screen dialog shown when the user leaves a video ad before it ends. Once the
 * activity is created, it finds its views and shows a fixed 600 seconds as the title. It shows the
 * cloud-configured video reward on the button and in the description, and adds the 600 seconds to
 * the VPN time. The close icon only dismisses the dialog; the button opens the home screen and
 * then dismisses.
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

import vpntime.VpnTimeManager;

import babu.HomeNavigation;

import com.fendalor.vpn.R;
import com.fendalor.vpn.common.tool.TimeFormatter;
import com.fendalor.vpn.dialog.base.BaseFullScreenDialogFragment;

import muddy.CloudConfigManager;

/**
 * 用户退出广告时弹窗
 */
public class TimeUnFinishVideoDialogFragment extends BaseFullScreenDialogFragment implements View.OnClickListener {

    private TextView timeSecBtn;
    private TextView titleText;
    private TextView descText;

    public TimeUnFinishVideoDialogFragment() {
    }

    private void updateViews() {
        int getSec = CloudConfigManager.getInstance().getCloudConfig().getVpnTimeVideoSec();
        int highSec = 600;

        titleText.setText("+" + TimeFormatter.formatDuration(highSec));
        timeSecBtn.setText("+" + TimeFormatter.formatDuration(getSec));
        // The description is an HTML string resource, with the formatted video reward filled into
        // its placeholder.
        String str = getContext().getResources().getString(R.string.dialog_credit_tips_body, TimeFormatter.formatDuration(getSec));
        descText.setText(Html.fromHtml(str));

        // The 600 seconds are added each time onActivityCreated runs for this fragment, not when
        // the user clicks.
        VpnTimeManager.getInstance().addTime(highSec);
    }

    private void findViews() {
        titleText = getView().findViewById(R.id.tv_get_time_sec_title);
        descText = getView().findViewById(R.id.tv_un_finish_desc);
        timeSecBtn = getView().findViewById(R.id.tv_un_finish_time_btn);

        getView().findViewById(R.id.iv_un_finish_close).setOnClickListener(this);

        getView().findViewById(R.id.rl_un_finish_btn).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        findViews();
        updateViews();

        // Back presses and outside taps do not close the dialog; only the close icon and the
        // button do.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_un_finish_close:
                dismiss();
                break;
            case R.id.rl_un_finish_btn:
                // Home navigation runs before dismiss and uses the host activity.
                HomeNavigation.openHomeFromActivity(getActivity());
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.dialog_get_time_video_un_finish, container);
    }
}
