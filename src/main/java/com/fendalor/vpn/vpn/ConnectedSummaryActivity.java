/*
 * Shows the screen after a VPN connection: the chosen region, the connected time and the live
 * upload and download rates. A ViewModel feeds traffic updates to the rate labels and sends
 * connection events that close the screen, while a ConnectTimer drives the time label. An
 * interstitial ad is tried on open if any is cached, and again in finish unless the first one was
 * shown. The intent's launch source, or the answer from the time-remind dialog, picks which
 * add-time action runs.
 */
package com.fendalor.vpn.vpn;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import aryan.ConnectTimer;

import babu.AppState;

import com.fendalor.vpn.ClosetApplication;
import com.fendalor.vpn.HomeActivity;
import com.fendalor.vpn.R;
import com.fendalor.vpn.common.regions.server.bean.ServerGroup;
import com.fendalor.vpn.common.tool.ServerViewUtils;
import com.fendalor.vpn.common.ui.CommonActivity;
import com.fendalor.vpn.gottime.AddConnectTimeItemView;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.preference.MMKVStore;
import com.telsavio.handler.hotsplash.HotSplashPageActivity;

import fortuitism.KeyValueStore;

import kotlin.Pair;

import obriro.InterstitialAd;

import nonjuror.ActivityLauncher;

import sweetmeat.AdListener;

import ixberen.TrafficViewModel;

public class ConnectedSummaryActivity extends CommonActivity {
    private TextView regionNameView;
    private ImageView regionIcon;
    private TextView connectedTimeView;
    private TextView uploadView;
    private TextView downloadView;
    private AddConnectTimeItemView addTimeView;
    private ShadowsocksConnection shadowsocksConnection;
    private ConnectTimer connectTimer;
    /**
     * Set only when the opening interstitial reports it was shown, after which finish skips its
     * own ad.
     */
    private boolean adShown;

    /**
     * The pair's second value is cast to TrafficStats. Rates are bytes per second shown as
     * formatted sizes, so a rate of 1536 reads about "1.5 kB/s".
     */
    private void updateTraffic(Pair pair) {
        TrafficStats stats = (TrafficStats) pair.getSecond();
        // Any error while formatting or setting text is printed, and the labels keep their
        // previous values.
        try {
            uploadView.setText(Formatter.formatFileSize(getApplicationContext(), stats.getTxRate()) + "/s");
            downloadView.setText(Formatter.formatFileSize(getApplicationContext(), stats.getRxRate()) + "/s");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Every connection event, whatever its value, refreshes the timer and closes this screen.
     */
    private void onStateChanged(Boolean connected) {
        connectTimer.refresh();
        finish();
    }

    private void initViews() {
        regionNameView = findViewById(R.id.tv_summary_regions_name);
        regionIcon = findViewById(R.id.regions_current_regions_icon);
        connectedTimeView = findViewById(R.id.tv_summary_connected_time);
        uploadView = findViewById(R.id.tv_summary_total_upload);
        downloadView = findViewById(R.id.tv_summary_total_download);
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        addTimeView = findViewById(R.id.summary_add_time_view_container);
        // The dialog is shown here with its result listener. True takes the premium path; false
        // takes the normal-time path.
        ConnectedSummaryTimeRemindDialogFragment dialog =
                ConnectedSummaryTimeRemindDialogFragment.showDialog(getSupportFragmentManager());
        dialog.setCallback(clickAddTimeBtn -> {
            if (clickAddTimeBtn) {
                addTimeView.getGetPremiumBtn().setClickListenerFromSource(true);
            } else {
                addTimeView.getNormalTime(this, false);
            }
        });
    }

    private void initViewModel() {
        TrafficViewModel model = new ViewModelProvider(this).get(TrafficViewModel.class);
        model.getConnectionEvents().observe(this,
                this::onStateChanged);
        model.getTrafficEvents().
                observe(this,
                        this::updateTraffic);
        // The timer is created only here, after initViews has found connectedTimeView. onResume,
        // onStop and onStateChanged use it, so this method must run in onCreate.
        connectTimer = new ConnectTimer();
        connectTimer.bind(this, connectedTimeView);
    }

    private void handleLaunchSource() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra gives -1 and lands in default, doing nothing. 1002 takes the premium
        // path and 1003 the normal-time path, matching the dialog's true and false results.
        int launchSource = intent.getIntExtra("home_activity_launch_src", -1);
        switch (launchSource) {
            case 1002:
                addTimeView.getGetPremiumBtn().setClickListenerFromSource(true);
                break;
            case 1003:
                addTimeView.getNormalTime(this, false);
                break;
            default:
                break;
        }
    }

    public static void startSummary(Activity activity) {
        if (activity == null) {
            return;
        }
        // Skip when the hot splash page is on top of the task.
        try {
            String topClassName;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On M and later this reads the top activity of the first app task; older versions
                // ask for the single running task.
                topClassName = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                        .getAppTasks()
                        .get(0)
                        .getTaskInfo()
                        .topActivity
                        .getClassName();
            } else {
                topClassName = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                        .getRunningTasks(1)
                        .get(0)
                        .topActivity
                        .getClassName();
            }
            if (topClassName.contains(HotSplashPageActivity.class.getName())) {
                return;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        ActivityLauncher.startFromActivity(activity, new Intent(activity, ConnectedSummaryActivity.class));
    }

    @Override
    public void finish() {
        // When the opening ad was not shown, an ad for the "ad_scenes_connect" scene is requested
        // with no listener before the activity closes.
        if (!adShown) {
            InterstitialAd.showInterstitial(this, "ad_scenes_connect", null);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_connected);
        initViews();
        initViewModel();
        // Reads the last selected group from the key-value store. Null leaves the region views as
        // laid out.
        bindServerGroup(KeyValueStore.get("sp_key_app_last_select_server_group", null, ServerGroup.class));
        // The opening ad is tried only when some ad is already cached.
        if (InterstitialAd.hasAnyCache(getApplicationContext())) {
            InterstitialAd.showInterstitial(this, "ad_scenes_connect", new AdListener() {
                @Override
                public void onAdLoaded(String key, String scene, String adUnitId) {

                }

                @Override
                public void onAdFailed(String key, String scene, String adUnitId) {

                }

                @Override
                public void onAdShown(String key, String scene, String adUnitId) {
                    adShown = true;
                }
            });
        }
        // Uses the application's shared connection. onStart and onStop call into it, so it must be
        // set here in onCreate.
        shadowsocksConnection = ((ClosetApplication) getApplication()).getConnection();
        handleLaunchSource();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent runs first so handleLaunchSource reads the new extras, not the ones that first
        // started the activity.
        setIntent(intent);
        super.onNewIntent(intent);
        handleLaunchSource();

    }

    @Override
    protected void onResume() {
        super.onResume();
        connectTimer.refresh();
        // Any state other than Connected starts the home screen, without finishing this one.
        if (MMKVStore.amiens.bushie() != BaseService.State.Connected) {
            try {
                ActivityLauncher.startFromActivity(this, new Intent(this, HomeActivity.class));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppState.isForeground = true;
        // Sets the bandwidth timeout to 1000 ms while the screen is visible. onStop sets it to 0
        // unless keep-alive is on.
        shadowsocksConnection.setBandwidthTimeout(1000L);
    }

    @Override
    protected void onStop() {
        AppState.isForeground = false;
        if (!AppState.isKeepAlive) {
            shadowsocksConnection.setBandwidthTimeout(0L);
        }
        super.onStop();
        // The timer is paused while the screen is hidden and refreshed again in onResume.
        connectTimer.pause();
    }

    private void bindServerGroup(ServerGroup selectedGroup) {
        if (null == selectedGroup) {
            return;
        }
        ServerViewUtils.bindServerGroup(regionNameView, regionIcon, null, selectedGroup);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
