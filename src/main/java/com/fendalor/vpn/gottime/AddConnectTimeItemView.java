/*
 * Home-screen block with two ways to add VPN time: a normal button that requests credit and a
 * premium video-ad button. Each constructor inflates the layout, wires the clicks and observes the
 * activity-scoped VMCredit, VMTime and CloudConfigViewModel, so this view shares their state with
 * the rest of that activity. A normal tap checks the connection and the credit timer, shows a
 * loading dialog and requests credit. The credit result hides the dialog, adds time, shows the
 * result dialog and starts a countdown on the button. Ticks and config loads refresh the label and
 * whether the button can be clicked.
 */
package com.fendalor.vpn.gottime;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import obriro.InterstitialAd;

import ashram.CreditInfo;

import babu.HomeNavigation;

import bridevel.TrialCreditManager;

import clock.ServerClock;

import com.blankj.utilcode.util.ToastUtils;
import com.fendalor.vpn.HomeActivity;
import com.fendalor.vpn.R;
import com.fendalor.vpn.common.bean.CloudConfigResponse;
import com.fendalor.vpn.common.tool.TimeFormatter;
import com.fendalor.vpn.dialog.base.LoadingDialogFragment;
import com.fendalor.vpn.dialog.time.TimeResultDialogFragment;
import com.fendalor.vpn.gottime.widget.VpnVideoAdRewardHomeView;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.preference.MMKVStore;

import countdown.CountDownHelper;

import credit.CreditActions;
import credit.CreditFlow;

import muddy.CloudConfigManager;
import muddy.CloudConfigViewModel;

import undid.ResultEntity;

import viewmodel.VMCredit;
import viewmodel.VMTime;

import vpntime.VpnTimeManager;

public class AddConnectTimeItemView extends RelativeLayout {

    private VpnVideoAdRewardHomeView mGetPremiumBtn;
    private ViewGroup mGetNormalBtn;

    private AppCompatActivity mHomeActivity;
    private TextView mTvVpnTimeNormal;
    private VMCredit mCreditViewModel;
    private LoadingDialogFragment mLoadingDialogFragment;
    private boolean mIsPageLoading;


    private void initEvent() {
        mGetNormalBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping also counts as connected. The state is read twice from
                // MMKVStore.amiens.bushie().
                boolean connected = MMKVStore.amiens.bushie() == BaseService.State.Connected
                        || MMKVStore.amiens.bushie() == BaseService.State.Stopping;
                if (!connected) {
                    ToastUtils.showShort("please connected vpn first");
                    // When not connected, a HomeActivity host is asked to connect, and this tap
                    // requests no credit.
                    if (getContext() instanceof HomeActivity) {
                        ((HomeActivity) getContext()).connectSelected(false, false);
                    }
                    return;
                }
                if (getContext() instanceof HomeActivity) {
                    // If isBusyWithWarning returns true, the tap ends here, before the guide is
                    // hidden.
                    boolean forbidden = ((HomeActivity) getContext()).isBusyWithWarning();
                    if (forbidden) {
                        return;
                    }
                    HomeActivity homeActivity = (HomeActivity) getContext();
                    homeActivity.hideGuide();
                }
                getNormalTime(getContext(), false);
            }
        });

        mGetPremiumBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mHomeActivity is the context that initUI casts, so the guide is hidden only when
                // that activity is a HomeActivity.
                if (mHomeActivity instanceof HomeActivity) {
                    ((HomeActivity) mHomeActivity).hideGuide();
                }
                mGetPremiumBtn.setClickListenerFromSource(false);
            }
        });
    }

    private void initUI(Context context) {
        // The context must be an AppCompatActivity. This cast fails otherwise, and initVM uses the
        // activity as the owner of the ViewModels and as the lifecycle owner for the observers.
        mHomeActivity = (AppCompatActivity) context;
        LayoutInflater.from(context).inflate(R.layout.view_add_connect_time_item, this);
        mGetPremiumBtn = findViewById(R.id.add_connect_time_premium_btn);
        mGetNormalBtn = findViewById(R.id.ll_add_connect_time_normal_btn);
        mTvVpnTimeNormal = findViewById(R.id.add_connect_time_normal_btn);
        // initEvent and initVM run after the lookups because both use the button fields set above.
        initEvent();
        initVM();
    }

    private void initVM() {
        // ViewModelProvider on the activity returns the same VMCredit to every view of that
        // activity, and the premium button receives this same instance below.
        mCreditViewModel = new ViewModelProvider(mHomeActivity).get(VMCredit.class);
        // Credit信息弹窗提示
        mCreditViewModel.getCreditResult().observe(mHomeActivity, new Observer<ResultEntity<CreditInfo>>() {
            @Override
            public void onChanged(ResultEntity<CreditInfo> result) {
                myHideLoading();
                // Every result hides the loading dialog first. Code 0 adds the normal time. Codes
                // 7 and 8 only restart the countdown, and 8 also shows a toast. Code -17 and any
                // other code show an error toast.
                switch (result.getCode()) {
                    case -17:
                        Toast.makeText(mHomeActivity, "Network Error", Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        CreditFlow.onCreditReceived(mHomeActivity);
                        // The cloud-configured normal amount is added to the local VPN time, and
                        // the same amount is passed to the result dialog for display.
                        VpnTimeManager.getInstance().addTime(CloudConfigManager.getInstance().getCloudConfig().getVpnTimeNormalSec());
                        TimeResultDialogFragment.showDialog(mHomeActivity.getSupportFragmentManager(), CloudConfigManager.getInstance().getCloudConfig().getVpnTimeNormalSec());
                        // The countdown ends at server time plus the interval in ms. For example,
                        // an interval of 300 ends 300000 ms from now. 1000L keeps the product a long.
                        CountDownHelper.getInstance().start(mTvVpnTimeNormal, ServerClock.currentTimeMillis() + result.getData().getInterval() * 1000L);

                        break;
                    case 7:
                        CountDownHelper.getInstance().start(mTvVpnTimeNormal, ServerClock.currentTimeMillis() + result.getData().getInterval() * 1000L);
                        break;
                    case 8:
                        CountDownHelper.getInstance().start(mTvVpnTimeNormal, ServerClock.currentTimeMillis() + result.getData().getInterval() * 1000L);
                        Toast.makeText(mHomeActivity, "Wait a moment please", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(mHomeActivity, "Something Error", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        mGetPremiumBtn.initVM(mCreditViewModel, (AppCompatActivity) mHomeActivity);

        // 时长时间信息更新
        VMTime vmTime = new ViewModelProvider(mHomeActivity).get(VMTime.class);
        vmTime.getCreditStateChanged().observe(mHomeActivity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                // Only re-enables the button when the credit has expired; otherwise clickability is
                // left as it is.
                boolean isExpired = TrialCreditManager.getInstance().isCreditExpired();
                if (isExpired) {
                    mGetNormalBtn.setClickable(true);
                }
            }
        });
        vmTime.getTick().observe(mHomeActivity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                long leftSec = TrialCreditManager.getInstance().getRemainingSeconds();
                // A remaining time of 0 or less makes the button clickable again. Otherwise the
                // label shows the seconds; for example, 42 seconds left shows "42 s".
                updateBoxStatus(leftSec <= 0, leftSec + " s");
            }
        });

        CloudConfigViewModel vmConf = new ViewModelProvider(mHomeActivity).get(CloudConfigViewModel.class);
        vmConf.getLoading().observe(mHomeActivity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                CloudConfigResponse ccr = CloudConfigManager.getInstance().getCloudConfig();
                updateBoxStatus(TrialCreditManager.getInstance().isCreditExpired(), "");
                // Both buttons show the cloud-configured seconds in minutes, refreshed each time
                // the config loading state changes.
                mTvVpnTimeNormal.setText("+" + TimeFormatter.formatMinutes(ccr.getVpnTimeNormalSec()));
                getGetPremiumBtn().setVideoText("+" + TimeFormatter.formatMinutes(ccr.getVpnTimeVideoSec()));
            }
        });
    }

    private void updateBoxStatus(boolean isExpired, String left) {
        // An empty label returns before any change, so neither the text nor the clickability is
        // touched.
        if (TextUtils.isEmpty(left)) {
            return;
        }
        if (isExpired) {
            // When the credit has expired, the label goes back to the normal amount in minutes and
            // the button can be tapped. Otherwise the label shows the countdown and the button
            // cannot be tapped.
            String s = "+ " + TimeFormatter.formatMinutes(CloudConfigManager.getInstance().getCloudConfig().getVpnTimeNormalSec());
            mTvVpnTimeNormal.setText(s);
            mGetNormalBtn.setClickable(true);
        } else {
            mGetNormalBtn.setClickable(false);
            mTvVpnTimeNormal.setText(left);
        }
    }

    /**
     * autoRequest is stored in CreditFlow.autoRequest before the expiry check, so the flag is set
     * even when the request stops there.
     */
    public void getNormalTime(Context context, boolean autoRequest) {
        if (mHomeActivity instanceof HomeActivity) {
            HomeNavigation.onHomeCreate((HomeActivity) mHomeActivity);
        }
        CreditFlow.autoRequest = autoRequest;
        // While a credit is still running, a new request is blocked and a toast is shown instead.
        if (!TrialCreditManager.getInstance().isCreditExpired()) {
            Toast.makeText(context, "Wait a moment please", Toast.LENGTH_SHORT).show();
            return;
        }
        CreditFlow.onCreditRequest(context);
        // The delay is 5000 ms by default and 2000 ms when an interstitial is already cached.
        // Without a cached ad, a preload starts. The chosen delay goes to
        // TrialCreditManager.setDelay before the request is sent.
        long delayMills = 5000;

        if (InterstitialAd.hasAnyCache(context)) {
            delayMills = 2000L;
        } else {
            InterstitialAd.preloadNext(context, "");
        }

        TrialCreditManager.getInstance().setDelay(delayMills);

        // The loading dialog stays up until the VMCredit result observer calls myHideLoading.
        myShowLoading(mHomeActivity);
        CreditActions.requestCredit(context);
    }

    public void myHideLoading() {
        // mIsPageLoading is reset even when no dialog was showing, so the next myShowLoading call
        // is not skipped.
        if (null != mLoadingDialogFragment && mLoadingDialogFragment.isShowing()) {
            mLoadingDialogFragment.dismiss();
        }
        mIsPageLoading = false;
    }

    public void myShowLoading(AppCompatActivity appCompatActivity) {
        // mIsPageLoading stops a second call from showing the dialog twice. The dismiss listener
        // clears the flag when the dialog is closed some other way.
        if (mIsPageLoading) {
            return;
        }
        if (null == mLoadingDialogFragment) {
            mLoadingDialogFragment = new LoadingDialogFragment();
            mLoadingDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mIsPageLoading = false;
                }
            });
        }
        if (appCompatActivity != null) {
            try {
                // showNow runs the transaction at once. If it throws, for example after the
                // activity has saved its state, the error is logged and mIsPageLoading stays
                // false.
                mLoadingDialogFragment.showNow(appCompatActivity.getSupportFragmentManager(), "");
                mIsPageLoading = true;
            } catch (Throwable e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Refreshes the label and the clickability from the remaining seconds, the same way a VMTime
     * tick does.
     */
    public void onResume() {
        long leftSec = TrialCreditManager.getInstance().getRemainingSeconds();
        updateBoxStatus(leftSec <= 0, leftSec + " s");
    }

    public AddConnectTimeItemView(Context context) {
        super(context);
        initUI(context);
    }

    public AddConnectTimeItemView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public AddConnectTimeItemView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AddConnectTimeItemView(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    public ViewGroup getGetNormal() {
        return mGetNormalBtn;
    }

    public VpnVideoAdRewardHomeView getGetPremiumBtn() {
        return mGetPremiumBtn;
    }
}
