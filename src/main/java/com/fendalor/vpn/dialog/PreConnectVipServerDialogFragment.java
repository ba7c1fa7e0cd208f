/*
 * Full-screen dialog that offers a rewarded video ad before connecting to a VIP server. showDialog
 * keeps one static instance and shows it, and onDestroy clears it. Once the activity is created,
 * bindViews fills the info text from an HTML string resource and bindClickListeners wires the
 * close button and the description text. A tap on the description shows the rewarded ad if it is
 * ready, with onAdResult as the callback. If the ad is not ready, the tap starts a load and shows
 * a toast.
 */
package com.fendalor.vpn.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import credit.CreditActions;

import appstate.AppState;

import com.fendalor.vpn.R;
import com.fendalor.vpn.dialog.base.BaseFullScreenDialogFragment;

import rewarded.RewardedAdManager;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 预连接弹窗
 */
public class PreConnectVipServerDialogFragment extends BaseFullScreenDialogFragment implements View.OnClickListener {

    private View rootView;
    private Context context;

    private TextView descText;

    /**
     * One shared instance until it is destroyed: showDialog calls in between return this same
     * fragment object.
     */
    private static PreConnectVipServerDialogFragment instance;

    /**
     * Creates the fragment when none is kept. Later calls show the same object again, tagged with
     * the class's simple name.
     */
    public static PreConnectVipServerDialogFragment showDialog(FragmentManager fragmentManager) {
        if (instance == null) {
            instance = new PreConnectVipServerDialogFragment();
        }
        instance.show(fragmentManager, PreConnectVipServerDialogFragment.class.getSimpleName());
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the kept instance, so it holds no view or context of a destroyed screen.
        if (instance == this) instance = null;
    }

    private void bindViews() {
        descText = rootView.findViewById(R.id.dialog_watch_video_now_again_desc);

        TextView infoText = rootView.findViewById(R.id.tv_vip_pre_connect_info);
        infoText.setText(Html.fromHtml(getString(R.string.dialog_result_ads_watch_pre_connect_vip)));
    }

    /**
     * RewardedAdManager calls this once the ad is done. Credit is reported only when rewarded is
     * true, but AppState.vipRewarded is set in both cases, so a skipped ad writes false. ecpm,
     * streamId and activity are not used.
     */
    private void onAdResult(boolean rewarded, long ecpm, long streamId, Activity activity) {
        // 激励广告播放后回调。
        if (rewarded) {
            CreditActions.onVipRewarded(getContext());
        }
        AppState.vipRewarded = rewarded;
    }

    private void bindClickListeners() {
        rootView.findViewById(R.id.dialog_result_close_btn).setOnClickListener(this);
        descText.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViews();
        // bindViews must run first because bindClickListeners uses descText, which bindViews sets.
        bindClickListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_result_close_btn:
                dismiss();
                break;
            case R.id.dialog_watch_video_now_again_desc:

                if (RewardedAdManager.isReady(getContext())) {
                    // that refers to this fragment inside the callback lambda, which passes all
                    // four callback values on to onAdResult.
                    final PreConnectVipServerDialogFragment that = this;
                    RewardedAdManager.show((AppCompatActivity) getActivity(), "ad_scenes_unblock_vip_server", (rewarded, ecpm, streamId, activity) -> {
                        that.onAdResult(rewarded, ecpm, streamId, activity);
                    }, null);
                    // AppState.vipAdShowing is set as soon as the show call returns, not from the
                    // ad callback.
                    AppState.vipAdShowing = true;
                } else {
                    // With no ad ready, this tap only starts loading the same scene. The user has
                    // to tap again to see the ad.
                    RewardedAdManager.loadAd(getActivity(), "ad_scenes_unblock_vip_server");
                    ToastUtils.showShort(R.string.video_ads_is_loading_txt);
                }

                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (context == null) {
            context = inflater.getContext();
        }
        // rootView is kept so that bindViews and bindClickListeners can look up child views later,
        // in onActivityCreated.
        rootView = inflater.inflate(R.layout.dialog_pre_connect_vip_video, container);

        return rootView;
    }
}
