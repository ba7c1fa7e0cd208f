/*
 * Shows a summary of the VPN session: region, connected time, and uploaded and downloaded bytes.
 * The static start method reads these values from MMKVStore, clamps them and passes them as intent
 * extras. It returns early when the top task's activity is the hot splash page; if that lookup
 * throws, it logs the error and still launches. onCreate fills the views from the extras and
 * clears the stored connect time. On resume, a disconnect-scene ad is shown when HomeNavigation's
 * switching flag is set and AdCache allows it, and the ad's listener clears the flag.
 */
package com.fendalor.vpn.vpn;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import babu.HomeNavigation;

import com.fendalor.vpn.R;
import com.fendalor.vpn.common.regions.server.bean.ServerGroup;
import com.fendalor.vpn.common.tool.ServerViewUtils;
import com.fendalor.vpn.common.tool.TimeFormatter;
import com.fendalor.vpn.common.ui.CommonActivity;
import com.github.shadowsocks.preference.MMKVStore;
import com.telsavio.handler.hotsplash.HotSplashPageActivity;

import adapter.RewardAdListeners;

import admanager.AdShowManager;

import obriro.AdCache;

import adunit.AdUnit;

import adcallback.AdLoadCallback;

import analytics.AnalyticsLogger;

import com.blankj.utilcode.util.Utils;

import appstate.AppStatus;

import kotlin.jvm.functions.Function3;

import nonjuror.ActivityLauncher;

import lifecycle.PageLifecycle;

import fortuitism.KeyValueStore;

import kotlin.Unit;

/**
 * summary 页面
 */
public class SummaryActivity extends CommonActivity {

	private TextView regionsNameText;// 地区名称
	private ImageView regionIcon;// 地区Icon
	private TextView connectedTimeText;// 连接时间
	private TextView uploadText;// 上传流量
	private TextView downloadText;// 下载流量
	/**
	 * The duration and byte totals are read from the intent extras in loadExtras.
	 */
	private long connectDuration;
	private long txTotal;
	private long rxTotal;
	/**
	 * Set by the first ad load that arrives while the activity is alive. Any later load returns
	 * early.
	 */
	private boolean nativeAdShown = false;

	private AdLoadCallback adListener = new AdLoadCallback() {
		@Override
		public void onAdLoaded(Context context, AdUnit ad, String position, int adType) {
			if (isDestroyed() || isFinishing()) {
				return;
			}
			new StringBuilder().append("show native == ;;").append(position);
			if (nativeAdShown) {
				return;
			}
			nativeAdShown = true;
		}

		@Override
		public void onAdLoadFailed(Context context, String reason, String descriptionEnglish, int exception, String adNetworkId, String placementId) {
		}
	};

	public static void start(Activity activity) {
		// The background check only logs an event and does not stop the launch. A null activity
		// returns after that log.
		if (AppStatus.isBackground) AnalyticsLogger.logEvent(Utils.getApp(), "summaryActivity_not_start", null);
		if (activity == null) return;
		try {
			String clsName;
			// Both branches read index 0 of the task list. An empty list or null top activity
			// throws, which the Throwable catch absorbs, and the launch then continues.
			if (android.os.Build.VERSION.SDK_INT >= 23) {
				ActivityManager manager = (ActivityManager) activity.getSystemService(ACTIVITY_SERVICE);
				List<ActivityManager.AppTask> appTasks = manager.getAppTasks();
				ComponentName topTaskName = appTasks.get(0).getTaskInfo().topActivity;
				clsName = topTaskName.getClassName();
			} else {
				ActivityManager manager = (ActivityManager) activity.getSystemService(ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> taskInfos = manager.getRunningTasks(1);
				ComponentName top = taskInfos.get(0).topActivity;
				clsName = top.getClassName();
			}
			if (clsName.contains(HotSplashPageActivity.class.getName())) return;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		Intent intent = new Intent(activity, SummaryActivity.class);
		MMKVStore store = MMKVStore.amiens;
		// Treats store.getConnectTime() as a start time in epoch ms, e.g. 1,000,000 stored at now 1,090,000
		// gives 90,000 ms; zero or negative gives 0.
		long connectDuration = store.getConnectTime() > 0 ? System.currentTimeMillis() - store.getConnectTime() : 0;
		// Negative counters are clamped to 0, so the summary never shows a negative size.
		long txTotal = store.getTxTotal() > 0 ? store.getTxTotal() : 0;
		long rxTotal = store.getRxTotal() > 0 ? store.getRxTotal() : 0;
		intent.putExtra("extra_key_summary_connect_duration", connectDuration);
		intent.putExtra("extra_key_summary_tx_total", txTotal);
		intent.putExtra("extra_key_summary_rx_total", rxTotal);
		ActivityLauncher.startFromActivity(activity, intent);
	}

	private void initViews() {
		regionsNameText = findViewById(R.id.tv_summary_regions_name);
		regionIcon = findViewById(R.id.regions_current_regions_icon);
		connectedTimeText = findViewById(R.id.tv_summary_connected_time);
		uploadText = findViewById(R.id.tv_summary_total_upload);
		downloadText = findViewById(R.id.tv_summary_total_download);
		findViewById(R.id.back).setOnClickListener(this::onBackClicked);
	}

	/**
	 * Without an intent, the views keep their layout defaults and the stored connect time is left
	 * unchanged.
	 */
	private void loadExtras() {
		Intent intent = getIntent();
		if (intent == null) return;
		connectDuration = intent.getLongExtra("extra_key_summary_connect_duration", 0);
		// Milliseconds become whole seconds by truncation. For example, 90,500 ms gives 90 s.
		int connectDurationForSec = (int) (connectDuration / 1000);
		String connectTimeStr = TimeFormatter.formatDuration(connectDurationForSec);
		if (!TextUtils.isEmpty(connectTimeStr)) {
			connectedTimeText.setText(connectTimeStr);
		}
		txTotal = intent.getLongExtra("extra_key_summary_tx_total", 0);
		// formatFileSize renders the byte count with units suited to the app context's locale.
		uploadText.setText(Formatter.formatFileSize(getApplicationContext(), txTotal));
		rxTotal = intent.getLongExtra("extra_key_summary_rx_total", 0);
		downloadText.setText(Formatter.formatFileSize(getApplicationContext(), rxTotal));

		// Clearing the start time means a later start with no new connect time computes a duration
		// of 0.
		MMKVStore.amiens.setConnectTime(0L);
	}

	@Override
	public void finish() {
		super.finish();
		PageLifecycle.onPageClosed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set layout
		setContentView(R.layout.activity_summary);
		// set title
		setTitle(R.string.summary_tittle);
		// load ui components
		initViews();
		//load extras
		loadExtras();
		setupAds();
		//try show region
		ServerGroup selectedGroup = KeyValueStore.get("sp_key_app_last_select_server_group", null, ServerGroup.class);
		showRegion(selectedGroup);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PageLifecycle.onPageClosed();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both the switching flag and AdCache.canShowAd must allow it before the disconnect-scene
		// ad is requested.
		if(!HomeNavigation.vpnSwitching){
			return;
		}
		if(!AdCache.canShowAd()){
			return;
		}
		AdShowManager.showAd(this,
				"ad_scenes_disconnect",
				RewardAdListeners.wrap(new Function3<String, String, String, Unit>() {
					@Override
					public Unit invoke(String arg1, String arg2, String arg3) {
						// Clearing the flag stops later resumes from requesting the ad again.
						// Returning null satisfies the Unit return type.
						HomeNavigation.vpnSwitching = false;
						return null;
					}
				}));
	}

	private void showRegion(ServerGroup selectedGroup) {
		if (selectedGroup == null) return;
		ServerViewUtils.bindServerGroup(regionsNameText, regionIcon, null, selectedGroup);
	}

	private void onBackClicked(View view) {
		// The back view behaves the same as the system back key.
		onBackPressed();
	}

	private void setupAds() {
	}
}
