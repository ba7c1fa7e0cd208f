/*
 * Runs the main screen of a shadowsocks-based VPN client. It binds the background service through
 * ShadowsocksConnection, takes state, traffic and service events from a ViewModel, and turns each
 * connection state into button text, Lottie animation, progress and speed labels through
 * applyState. Connect requests come from clicks, launch intents or a finished reward ad, pass
 * through connectSelected and connectWithGroup, and end at babu.ConnectionManager; disconnects go
 * through startDisconnect. The fields pendingConnect, transitionBusy and stoppingFlag carry the
 * operation in progress between these paths and gate clicks through isBusyWithWarning. onCreate
 * must build overlayController before bindViews, and must bind views before applyState or
 * handleIntent touch them.
 */
package com.fendalor.vpn;

import android.app.backup.BackupManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aryan.RemainTimeController;

import babu.HomeNavigation;
import babu.HomeOverlayController;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ScreenUtils;
import com.fendalor.vpn.common.appproxy.ProxyAppsActivity;
import com.fendalor.vpn.common.more.ProxyInfoActivity;
import com.fendalor.vpn.common.regions.server.bean.ServerGroup;
import com.fendalor.vpn.common.regions.server.bean.ServerResponse;
import com.fendalor.vpn.common.ui.CommonActivity;
import com.fendalor.vpn.common.ui.TextViewExtKt;
import com.fendalor.vpn.dialog.PreConnectVipServerDialogFragment;
import com.fendalor.vpn.gottime.AddConnectTimeItemView;
import com.fendalor.vpn.regions.RegionsActivity;
import com.fendalor.vpn.vpn.ConnectedSummaryActivity;
import com.fendalor.vpn.vpn.SummaryActivity;
import com.github.shadowsocks.Core;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.bg.service.manager.KeepAliveManager;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.net.HttpsTester;
import com.github.shadowsocks.preference.MMKVStore;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import deadfall.SubscriptionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;

import nonjuror.LinkTextHelper;
import nonjuror.Logger;
import nonjuror.ToastHelper;

public class HomeActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Tag passed to Logger.log by the show*Ui methods.
     */
    private static String TAG = HomeActivity.class.getSimpleName();

    /**
     * Set by connectWithGroup just before a connect is dispatched and cleared on Stopped. In
     * applyState and showConnectedState it separates a connection the user just asked for (ad
     * wait, success report, summary screen) from one already running when the service was bound.
     */
    private boolean pendingConnect = false;
    /**
     * Last state given to applyState, starting at Idle. connectWithGroup, connectSelected,
     * handleIntent and onResume read it, so it must be updated before the UI branch runs.
     */
    private BaseService.State connectionState = BaseService.State.Idle;

    private ShadowsocksConnection shadowsocksConnection;

    private NavigationView navView;
    private ImageView drawerCloseIcon;
    private manizales.DrawerAdapter drawerAdapter;
    private DrawerLayout drawerLayout;

    private TextView connectButton;
    private LottieAnimationView connectLottie;
    private PreConnectVipServerDialogFragment preConnectDialog;
    private ImageView fixNetworkIcon;
    private View fixNetworkBg;
    private TextView fixNetworkText;
    private TextView connectingMsgText;
    private AddConnectTimeItemView connectTimeItem;
    private ConstraintLayout fixNetworkLayout;
    private TextView remainTimeText;
    private LinearLayout connectingLayout;
    private TextView connectingPercent;
    private TextView connectingPercentUnit;
    private ImageView currentRegionIcon;
    private TextView currentRegionName;
    private TextView uploadText;
    private TextView downloadText;
    private View connectView;
    private View cotInfoView;
    private LinearLayout cotInfoLayout;
    private ImageView cotGuideIcon;
    private View guideView;
    private TextView tapToConnectText;
    private TextView privacyText;

    private Boolean stoppingFlag;
    /**
     * The chained assignment stores false in stoppingFlag and then in transitionBusy.
     * transitionBusy marks a connect or stop in progress, and stoppingFlag picks which warning
     * toast isBusyWithWarning shows.
     */
    private Boolean transitionBusy = stoppingFlag = false;
    /**
     * Number of fake progress steps taken so far; each step is worth 5 percent in advanceProgress.
     */
    private int progressStep = 0;

    private HomeOverlayController overlayController;

    /**
     * Count of one-second polls for a disconnect ad; startDisconnect resets it before checkAdRetry
     * starts counting.
     */
    private int adRetryCount = 0;

    /**
     * Latest received-bytes total from updateTraffic; a value of zero or less when
     * showConnectedState runs is reported as a failed connection.
     */
    private long lastTotalBytes;

    private RemainTimeController remainTimeController;

    private boolean unusedFlag = false;

    private int unusedCount = 1;

    private int unusedLimit = 5;

    /**
     * Hands the selected id to HomeNavigation.openMenuItem before deciding whether to close the
     * drawer.
     */
    private void onDrawerItemSelected(int id) {
        HomeNavigation.openMenuItem(id, this);
        // The drawer stays open after the rating item.
        if(id != adjectivally.DrawerItems.RATE){
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Reuses the connected animation with a disconnecting message and hides the time info and
     * guide, so the screen shows feedback while startDisconnect waits for an ad.
     */
    private void showDisconnectingUi() {
        tapToConnectText.setVisibility(View.GONE);
        remainTimeText.setVisibility(View.GONE);
        connectingLayout.setVisibility(View.GONE);
        connectLottie.setImageAssetsFolder("connect/connected_img/");
        connectLottie.setAnimation("connect/connected.json");
        connectLottie.cancelAnimation();
        connectLottie.setVisibility(View.VISIBLE);
        connectLottie.playAnimation();
        connectingMsgText.setVisibility(View.VISIBLE);
        connectingMsgText.setText(R.string.vpn_state_msg_disconnecting);

        cotInfoLayout.setVisibility(View.GONE);
        connectView.setVisibility(View.VISIBLE);
        cotInfoView.setVisibility(View.GONE);
        Logger.log(TAG, "vpn do disconnecting");
        guideView.setVisibility(View.GONE);

    }


    /**
     * Each LiveData is observed with this activity as lifecycle owner, so callbacks stop once it
     * is destroyed. Every event type goes to one handler, and several of them end in applyState.
     */
    private void observeViewModel() {
        ixberen.TrafficViewModel viewModel = new ViewModelProvider(this).get(ixberen.TrafficViewModel.class);

        viewModel.getStateEvents().observe(this, triple -> {
            onStateChangeWithMsg(triple);
        });
        viewModel.getAlertEvents().observe(this, state -> onAutoConnectChanged(state));
        viewModel.getTrafficEvents().observe(this, pair -> updateTraffic(pair));
        viewModel.getBandwidthEvents().observe(this, profile -> onTrafficPersisted(profile));
        viewModel.getServiceEvents().observe(this, service -> onVpnStateEvent(service));
        viewModel.getConnectionEvents().observe(this, allProcess -> onResetState(allProcess));
        viewModel.getRestartEvents().observe(this, allProcess -> rebindService(allProcess));
        SubscriptionManager.getInstance().getSubscribedState().observe(this, timeLimited -> setTimeVisibility(timeLimited));
    }

    /**
     * Only the first (state) and third (message) items of the Triple are used; the message decides
     * in applyState whether Stopped counts as a failure.
     */
    private void onStateChangeWithMsg(Triple triple) {
        BaseService.State newState = (BaseService.State) triple.getFirst();
        String msg = (String) triple.getThird();
        applyState(newState, msg);
    }

    /**
     * Builds the consent sentence around the policy title and makes only that title clickable.
     * When the config hides it, INVISIBLE is used rather than GONE, so the layout keeps its space.
     */
    private void setupPrivacyText() {
        if (cytezo.AppConfig.isPrivacyVisible()) {
            String privacyPolicy = getResources().getString(R.string.privacy_policy);
            String msg = "By Using this app, you agree the " + privacyPolicy + ".";
            TextViewExtKt.setClickableText(privacyText, msg, privacyPolicy, getResources().getColor(R.color.color_0094FF), view -> onPrivacyClick(view));
            LinkTextHelper.enableClick(privacyText);
        } else {
            privacyText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns null to satisfy the Kotlin Unit lambda that setClickableText expects; the click
     * opens the policy page in ProxyInfoActivity.
     */
    private Unit onPrivacyClick(View view) {
        ProxyInfoActivity.openUrl(HomeActivity.this, "https://policy.example/static/app/privacy-policy.html");
        return null;
    }

    /**
     * Drops and re-creates the service binding so the connection reattaches to a restarted
     * service; the flag argument is not read.
     */
    private void rebindService(Boolean allProcess) {
        shadowsocksConnection.disconnect(this);
        shadowsocksConnection.connect(this, null);
    }


    /**
     * The remote state is an ordinal and is mapped by index into BaseService.State.values(). If
     * the remote call or the index lookup throws, the screen falls back to Idle instead of
     * crashing.
     */
    private void onVpnStateEvent(com.github.shadowsocks.aidl.IShadowsocksService service) {
        BaseService.State bgState = BaseService.State.Idle;
        try {
            bgState = BaseService.State.values()[service.getState()];
        } catch (Throwable e) {
            e.printStackTrace();
        }

        applyState(bgState, "");
    }

    private void onAutoConnectChanged(Boolean state) {
        // Only a true value is reported; false is ignored.
        if (state)
            nitration.EventReporter.reportAutoConnect(getApplicationContext());
    }

    private static void onTrafficPersisted(Long profileId) {
    }

    /**
     * The Pair's second item holds the TrafficStats. Rates are formatted with
     * Formatter.formatFileSize and given a "/s" suffix. An exception part way through leaves the
     * remaining labels and lastTotalBytes unchanged.
     */
    private void updateTraffic(Pair stats) {
        TrafficStats statsData = (TrafficStats) stats.getSecond();
        try {
            uploadText.setText(Formatter.formatFileSize(getApplicationContext(), statsData.getTxRate()) + "/s");
            downloadText.setText(Formatter.formatFileSize(getApplicationContext(), statsData.getRxRate()) + "/s");
            lastTotalBytes = statsData.getRxTotal();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks that the saved group still matches the server list. Mode 0 matches when any listed
     * group contains the saved group's first server, mode 1 when group ids are equal, and mode 2
     * is accepted on the first pass of the loop. An empty list or no match falls through, and an
     * auto group is built, saved and shown instead.
     */
    private void selectDefaultServer() {
        ServerGroup serverGroup = muddy.ServerSelector.selectServerGroup();
        ServerResponse serverList = muddy.ServerConfigManager.getServerResponse();
        for (ServerGroup it : serverList.serverGroups) {
            if (serverGroup.mode == 0 && it.servers.isEmpty() == false && serverGroup.servers.isEmpty() == false && it.servers.contains(serverGroup.servers.get(0))) {
                updateCurrentRegion(serverGroup);
                return;
            }
            if (serverGroup.mode == 1 && TextUtils.equals(serverGroup.groupId, it.groupId)) {
                updateCurrentRegion(serverGroup);
                return;
            }
            try {
                if (serverGroup.mode == 2) {
                    updateCurrentRegion(serverGroup);
                    return;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        ServerGroup autoGroup = muddy.ServerSelector.buildAutoGroup(serverList.serverGroups);
        muddy.ServerSelector.saveSelectedGroup(autoGroup);
        updateCurrentRegion(autoGroup);
    }

    /**
     * The adapter is built only once. Later calls just look up drawerLayout again, and a failure
     * attaching the RecyclerView is printed without stopping setup.
     */
    private void setupDrawer() {
        drawerLayout = findViewById(R.id.dl_drawer_main);
        if (drawerAdapter == null) {
            drawerAdapter = new manizales.DrawerAdapter();
            List<Integer> drawList = adjectivally.DrawerItems.getItems();
            drawerAdapter.setItems(drawList);

            drawerAdapter.setOnItemClickListener(id -> onDrawerItemSelected(id));
            try {
                RecyclerView recyclerView = findViewById(R.id.rl_drawer_list);
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                recyclerView.setAdapter(drawerAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Subscribers stop at once through Core.misbelief.fenvino(). Otherwise a ready disconnect ad
     * delays HomeNavigation.disconnectWithAd by 1 s in quick mode or 10 s otherwise. If no ad is
     * ready, it loads one and polls every second.
     */
    private void startDisconnect() {
        // The disconnecting UI goes up first, so it is already showing during the ad delay or
        // polling that follows.
        showDisconnectingUi();
        if (SubscriptionManager.getInstance().isSubscribed()) {
            Core.misbelief.fenvino();
        } else {
            if (obriro.InterstitialAd.hasAnyCache(getApplicationContext())) {
                int delay = obriro.AdManager.isQuickMode() ? 1000 : 10000;
                attackman.MainHandler.get().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HomeNavigation.disconnectWithAd(HomeActivity.this);
                    }
                }, delay);
            } else {
                // Resetting here makes the first checkAdRetry of this disconnect count 1.
                adRetryCount = 0;
                obriro.InterstitialAd.preloadNext(this, "ad_scenes_disconnect");
                scheduleAdRetry();
            }
        }
    }

    private void setTimeVisibility(Boolean timeLimited) {
        // A true value hides the add-time item with INVISIBLE, keeping its layout space; false
        // shows it.
        if (timeLimited) {
            connectTimeItem.setVisibility(View.INVISIBLE);
        } else {
            connectTimeItem.setVisibility(View.VISIBLE);
        }
    }

    private void startProgress() {
        // Starting from step 0 makes the first shown percentage fall between 0 and 4.
        progressStep = 0;
        scheduleNextStep();
    }

    // Connecting progress advances in steps at random intervals
    private void scheduleNextStep() {
        // nextInt(20) * 100 gives a delay between 0 and 1900 ms in 100 ms steps.
        long delay = new Random().nextInt(20) * 100;
        attackman.MainHandler.get().postDelayed(() -> advanceProgress(), delay);
    }

    private void scheduleAdRetry() {
        // Each retry is a single post; checkAdRetry decides whether to post again.
        attackman.MainHandler.get().postDelayed(() -> checkAdRetry(), 1000L);
    }

    private void updateCurrentRegion(ServerGroup group) {
        // The last argument may be null, since no extra view is bound here.
        com.fendalor.vpn.common.tool.ServerViewUtils.bindServerGroup(currentRegionName, currentRegionIcon, null, group);
    }

    /**
     * Shows step * 5 plus a random 0 to 4. With step 3 and random 2 it shows 17, then step becomes
     * 4. After the increment, step 21 (21 * 5 = 105 > 100) forces 100 and finishes. A cached
     * interstitial ends the wait early at any step, so there are at most 21 delays of up to 1.9 s
     * each.
     */
    private void advanceProgress() {
        int percent = new Random().nextInt(5);
        showProgress(progressStep * 5 + percent);
        progressStep++;
        if (progressStep * 5 > 100) {
            showProgress(100);
            showConnectedState();
            return;
        }
        if (obriro.InterstitialAd.hasAnyCache(getApplicationContext())) {
            showConnectedState();
        } else {
            scheduleNextStep();
        }
    }

    /**
     * Only the number is set; connectingPercentUnit keeps whatever text the layout gives it.
     */
    private void showProgress(int percent) {
        connectingMsgText.setVisibility(View.GONE);
        connectingLayout.setVisibility(View.VISIBLE);
        connectingPercent.setText(percent + "");
    }

    /**
     * The immediate, ad-delay and fake-progress paths of applyState all finish here. The current
     * profile comes from MMKVStore and its server is remembered. A stored start time is kept so a
     * connection already running keeps its original start; otherwise the current elapsedRealtime
     * is stored.
     */
    private void showConnectedState() {
        HomeNavigation.connectedFlag = true;
        privacyText.setVisibility(View.INVISIBLE);
        stoppingFlag = true;
        transitionBusy = false;
        Profile profile = MMKVStore.amiens.getProfile();
        babu.ConnectionManager.rememberServer(profile.getHost(), profile.getRemotePort(), profile.getIsoCode());
        // No received bytes yet counts as a failed connection for reporting, even though the
        // connected UI is shown.
        if (lastTotalBytes <= 0) {
            nitration.EventReporter.reportConnectFailed(getApplicationContext(), profile.isVip(), profile.getHost());
        }
        showConnectedUi();
        long connectTime = runch.ConnectTimeStore.getStartTime();
        if (connectTime <= 0) {
            connectTime = SystemClock.elapsedRealtime();
        }
        runch.ConnectTimeStore.setStartTime(connectTime);

        startTimer(connectTime);
        // Reporting, the guide, the summary screen and the ad are only for a connection requested
        // in this session, not one found already running at bind time.
        if (pendingConnect) {
            nitration.EventReporter.reportConnectSuccess(getApplicationContext(), profile.isVip(), profile.getHost());
            if (!SubscriptionManager.getInstance().isSubscribed()) {
                guideView.setVisibility(View.VISIBLE);
            }
            ConnectedSummaryActivity.startSummary(this);

            HomeNavigation.maybeShowAd(this);
        }
    }

    /**
     * Switches the fix-network control to its enabled icon and colours and shows remaining time
     * and time info; SessionTracker is told whether the connection was requested.
     */
    private void showConnectedUi() {
        tapToConnectText.setVisibility(View.GONE);
        connectingLayout.setVisibility(View.GONE);
        connectLottie.setImageAssetsFolder("connect/connected_img/");
        connectLottie.setAnimation("connect/connected.json");
        connectLottie.cancelAnimation();
        connectLottie.setVisibility(View.VISIBLE);
        connectLottie.playAnimation();
        remainTimeText.setVisibility(View.VISIBLE);
        cotInfoLayout.setVisibility(View.VISIBLE);

        Logger.log(TAG, "vpn do connect");
        connectingMsgText.setVisibility(View.GONE);
        connectView.setVisibility(View.VISIBLE);
        cotInfoView.setVisibility(View.VISIBLE);
        connectTimeItem.setVisibility(View.VISIBLE);
        aryan.SessionTracker.getInstance().onConnected(pendingConnect);
        connectButton.setVisibility(View.VISIBLE);
        fixNetworkIcon.setImageResource(R.mipmap.xy_ic_fix_network_green);
        fixNetworkIcon.setColorFilter(getResources().getColor(R.color.color_transparent));
        fixNetworkBg.setBackgroundResource(R.drawable.bg_server_selector_action);
        fixNetworkText.setTextColor(getResources().getColor(R.color.color_51EB86));
        overlayController.resumeConnectTimeItem();
        anthropopathy.ConnectedPrompt.show(this);
    }

    /**
     * Used both for the real Connecting state and for the ad or progress wait after Connected,
     * which is why applyState checks transitionBusy before calling it again.
     */
    private void showConnectingUi() {
        tapToConnectText.setVisibility(View.VISIBLE);
        tapToConnectText.setText("Connecting...");
        connectLottie.setImageAssetsFolder("connect/connected_img/");
        connectLottie.setAnimation("connect/connected.json");
        connectLottie.cancelAnimation();
        connectLottie.setVisibility(View.VISIBLE);
        connectLottie.playAnimation();
        connectView.setVisibility(View.VISIBLE);
        cotInfoView.setVisibility(View.GONE);
        connectingMsgText.setVisibility(View.VISIBLE);
        connectingMsgText.setText(R.string.vpn_state_msg_connecting);
        cotInfoLayout.setVisibility(View.GONE);
        Logger.log(TAG, "vpn do connecting");
        guideView.setVisibility(View.GONE);
    }

    private void startTimer(long baseTime) {
    }

    /**
     * Central state handler. StatusRefresher runs first, stoppingFlag is cleared for every state,
     * and the false kept in clearedFlag later resets transitionBusy on Stopped.
     */
    private void applyState(BaseService.State state, String msg) {

        transitively.StatusRefresher.refresh();
        Boolean clearedFlag = stoppingFlag = false;
        connectionState = state;
        switch (state) {
            case Idle:
                showIdleUi();
                break;
            case Connecting:
                // Marks the screen busy so clicks get the connecting warning. The stored start
                // time is cleared so showConnectedState records a new one.
                transitionBusy = true;
                showConnectingUi();
                resetSpeedText();
                onStopping();
                runch.ConnectTimeStore.clear();
                break;
            case Connected:
                overlayController.hideView(cotGuideIcon);
                // An ad for the connect scene is preloaded before the branch, so a cached ad may
                // decide the branch below.
                obriro.InterstitialAd.preloadNext(this, "ad_scenes_connect");
                if (pendingConnect) {
                    if (SubscriptionManager.getInstance().isSubscribed()) {
                        showConnectedState();
                    } else if (obriro.InterstitialAd.hasAnyCache(getApplicationContext())) {
                        // With a cached ad the connected UI is held back 2000 ms in quick mode or
                        // 10000 ms otherwise, and the connecting UI is shown in non-quick mode if
                        // it is not up already.
                        int delay = obriro.AdManager.isQuickMode() ? 2000 : 10000;
                        if (!obriro.AdManager.isQuickMode()) {
                            if (!transitionBusy) {
                                showConnectingUi();
                            }
                        }
                        attackman.MainHandler.get().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showConnectedState();
                            }
                        }, delay);
                    } else {
                        if (!transitionBusy) {
                            showConnectingUi();
                        }

                        // With no cached ad, fake progress runs until an ad arrives or 100 percent
                        // is reached.
                        startProgress();
                    }
                } else {
                    // A connection found already running at bind time is shown at once, with no ad
                    // wait.
                    showConnectedState();
                }
                break;
            case Stopping:
                transitionBusy = true;
                stoppingFlag = true;
                onStopping();
                showDisconnectingUi();
                break;
            case Stopped:
                // A non-empty message with Stopped is treated as a failure and reported against
                // the current profile.
                if (!TextUtils.isEmpty(msg)) {
                    Profile profile = MMKVStore.amiens.getProfile();
                    nitration.EventReporter.reportConnectFailed(getApplicationContext(), profile.isVip(), profile.getHost());
                }
                // Clearing pendingConnect makes a later Connected state count as a restored
                // connection unless a new request is made. SummaryActivity is opened every time
                // Stopped arrives.
                pendingConnect = false;
                showIdleUi();
                resetSpeedText();
                transitionBusy = clearedFlag;
                runch.ConnectTimeStore.clear();
                SummaryActivity.start(HomeActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the screen to its before-connect look: fix-network control greyed, connect controls
     * hidden, before_connect animation playing, remaining time refreshed.
     */
    private void showIdleUi() {
        Logger.log(TAG, "vpn do idle");

        aryan.SessionTracker.getInstance().onIdle();
        tapToConnectText.setVisibility(View.VISIBLE);
        tapToConnectText.setText("Tap to Connect");
        connectingLayout.setVisibility(View.GONE);
        connectingMsgText.setVisibility(View.GONE);
        connectButton.setVisibility(View.GONE);
        remainTimeText.setVisibility(View.GONE);
        fixNetworkIcon.setImageResource(R.mipmap.xy_ic_fixnetwork_black);
        fixNetworkIcon.setColorFilter(getResources().getColor(R.color.color_20_84BD98));
        fixNetworkBg.setBackgroundResource(R.drawable.bg_home_action_disable);
        fixNetworkText.setTextColor(getResources().getColor(R.color.color_20_84BD98));
        connectView.setVisibility(View.VISIBLE);
        cotInfoView.setVisibility(View.GONE);
        connectLottie.setVisibility(View.VISIBLE);
        connectLottie.setImageAssetsFolder("connect/before_connect_img/");
        connectLottie.setAnimation("connect/before_connect.json");
        connectLottie.cancelAnimation();
        connectLottie.playAnimation();
        cotInfoLayout.setVisibility(View.GONE);
        guideView.setVisibility(View.GONE);
        remainTimeController.refresh();
        HomeNavigation.onHomeCreate(HomeActivity.this);
    }

    private void resetSpeedText() {
        uploadText.setText(Formatter.formatFileSize(getApplicationContext(), 0) + "/s");
        downloadText.setText(Formatter.formatFileSize(getApplicationContext(), 0) + "/s");
    }

    private void onStopping() {
    }

    /**
     * Returns true and shows a toast while a transition runs; stoppingFlag chooses the stopping or
     * the connecting message. Callers skip their action on true.
     */
    public Boolean isBusyWithWarning() {
        if (transitionBusy) {
            if (stoppingFlag)
                ToastHelper.show(R.string.vpn_is_stoping_warning_str);
            else
                ToastHelper.show(R.string.vpn_is_connecting_warning_str);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The argument is not read; the screen is forced back to Idle.
     */
    private void onResetState(Boolean allProcess) {
        applyState(BaseService.State.Idle, "");
    }

    /**
     * Posted 500 ms after each onResume; it only refreshes the subscription state.
     */
    private static void pollAdState() {
        SubscriptionManager.getInstance().refresh();
    }

    /**
     * Polls once per second. The 7th call (count > 6) stops giving the ad time and calls
     * Core.misbelief.fenvino() directly, so the wait lasts about 7 s at most.
     */
    private void checkAdRetry() {
        // The count goes up before the check, so the first poll sees 1.
        adRetryCount++;
        if (adRetryCount > 6) {
            Core.misbelief.fenvino();
        } else {
            if (obriro.InterstitialAd.hasAnyCache(getApplicationContext())) {
                HomeNavigation.disconnectWithAd(HomeActivity.this);
            } else {
                scheduleAdRetry();
            }
        }
    }

    /**
     * Binds every view before anything reads them. overlayController must already exist, and
     * applyState(Idle) at the end relies on all views being bound.
     */
    private void bindViews() {
        uploadText = findViewById(R.id.tv_main_upload);
        downloadText = findViewById(R.id.tv_main_download);
        currentRegionName = findViewById(R.id.tv_main_current_regions_name);
        currentRegionIcon = findViewById(R.id.regions_current_regions_icon);
        privacyText = findViewById(R.id.tv_privacy);
        connectButton = findViewById(R.id.tv_main_connect);
        remainTimeText = findViewById(R.id.tv_remain_time);
        tapToConnectText = findViewById(R.id.tap_to_connect_text);
        connectTimeItem = findViewById(R.id.add_connect_time_item_view);
        connectView = findViewById(R.id.main_connect_view);
        cotInfoView = findViewById(R.id.clv_cot_info);
        fixNetworkLayout = findViewById(R.id.ll_fix_network);
        fixNetworkIcon = findViewById(R.id.img_fix_network);
        fixNetworkBg = findViewById(R.id.fix_network_bg);
        fixNetworkText = findViewById(R.id.tv_fix_network);
        connectLottie = findViewById(R.id.main_connect_lottie_view);
        guideView = findViewById(R.id.img_home_time_guide);
        drawerCloseIcon = findViewById(R.id.iv_drawer_close);
        navView = findViewById(R.id.nav_view);
        connectingLayout = findViewById(R.id.connecting);
        connectingPercent = findViewById(R.id.connecting_percent);
        connectingPercentUnit = findViewById(R.id.connecting_percent_unit);
        connectingMsgText = findViewById(R.id.msg_connecting);
        cotInfoLayout = findViewById(R.id.ll_cot_info);

        overlayController.bindConnectTimeItem(this, connectTimeItem);
        (remainTimeController = new RemainTimeController()).bind(this, remainTimeText);

        cotGuideIcon = findViewById(R.id.img_home_cot_guide);
        overlayController.animateView(cotGuideIcon);
        findViewById(R.id.home_layout_review).setVisibility(HomeNavigation.isReviewEnabled() ? View.VISIBLE : View.GONE);
        resetSpeedText();
        // The stored state is reset to Idle before the first applyState; the real state comes
        // later through the service binding and ViewModel events.
        MMKVStore.amiens.setState(BaseService.State.Idle);

        applyState(BaseService.State.Idle, "");

        DrawerLayout.LayoutParams navParams = (DrawerLayout.LayoutParams) navView.getLayoutParams();
        // The drawer width is 0.7639 of ScreenUtils.getScreenWidth(), truncated. A value of 1080 gives
        // 825.
        navParams.width = (int) (ScreenUtils.getScreenWidth() * 0.7639);
        navView.setLayoutParams(navParams);
        connectLottie.setImageAssetsFolder("connect/before_connect_img/");
    }

    /**
     * Handles the connect action first and then the launch-source extra. Its default of -1 matches
     * no case, so a plain launch does nothing more. The privacy text is rebuilt each time,
     * including from onNewIntent.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        if (com.github.shadowsocks.utils.Action.INSTANCE.getConnectAction().equals(action)) {
            handleActionView();
        }
        int from = intent.getIntExtra("home_activity_launch_src", -1);
        setupPrivacyText();

        switch (from) {
            case 6002: {
                // Smart-selects a group and connects with force, skipping the VIP gate.
                connectSelected(true, true);
                break;
            }
            case 1001: {
                openRegionsIfIdle();
                break;
            }
            case 6003: {
                // Reconnects with the saved group as an interactive request, so a running
                // connection is reconnected rather than disconnected.
                ServerGroup group = muddy.ServerSelector.selectServerGroup();
                updateCurrentRegion(group);
                connectWithGroup(group, true);
                break;
            }
            case 3002: {
                // A running connection is restarted so the changed proxy app settings take effect;
                // otherwise only a notice is shown.
                if (connectionState == BaseService.State.Connected) {
                    ToastHelper.show(R.string.app_proxy_setting_changed_and_restart_vpn_txt);
                    connectWithGroup(muddy.ServerSelector.selectServerGroup(), true);
                } else {
                    ToastHelper.show(R.string.app_proxy_setting_changed_txt);
                }
                break;
            }
            case 1002: {
                connectTimeItem.getGetPremiumBtn().setClickListenerFromSource(true);
                guideView.setVisibility(View.GONE);
                break;
            }
            case 1003: {
                overlayController.getConnectTimeItem().getNormalTime(getApplicationContext(), true);

                guideView.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Idle and Stopped need a network, Connecting is refused, and both checks return before
     * pendingConnect is set, so a refused request leaves it untouched.
     */
    private void connectWithGroup(ServerGroup group, boolean isInteraction) {
        overlayController.hideView(cotGuideIcon);

        if (connectionState == BaseService.State.Idle || connectionState == BaseService.State.Stopped) {
            if (!nonjuror.NetworkHelper.isAvailable(getApplicationContext())) {
                ToastHelper.show(R.string.network_unavailable_warning_str);
                return;
            }
        }

        if (connectionState == BaseService.State.Connecting) {
            ToastHelper.show(R.string.vpn_is_connecting_warning_str);
            return;
        }
        // Set before dispatch so the Connected state that follows is treated as a fresh request.
        pendingConnect = true;

        // From a stoppable state an interactive request reconnects through ConnectionManager.connect
        // with true. A non-interactive one marks the screen busy and disconnects instead.
        if (connectionState.getCanStop()) {

            aryan.SessionTracker.getInstance().onReconnect();
            if (isInteraction) {
                babu.ConnectionManager.connect(getApplicationContext(), group, true);
            } else {
                // Marking busy before disconnecting makes clicks show a warning during the ad
                // wait.
                transitionBusy = true;
                startDisconnect();
            }
        } else {
            // From a state that cannot stop, ConnectionManager.connect is called with false.
            babu.ConnectionManager.connect(getApplicationContext(), group, false);
        }
    }

    /**
     * When connected, the add-time item is asked for normal time with false. When idle or stopped
     * and not busy, a smart-selected connect starts without force.
     */
    private void handleActionView() {
        if (connectionState == BaseService.State.Connected) {
            overlayController.getConnectTimeItem().getNormalTime(getApplicationContext(), false);

        }
        if (connectionState == BaseService.State.Idle || connectionState == BaseService.State.Stopped) {
            if (!isBusyWithWarning()) {
                connectSelected(true, false);
            }
        }
    }

    /**
     * Shows the reminder, clears the stored start time unless the state from
     * MMKVStore.amiens.bushie() is Stopped, and then asks for consent.
     */
    private void showRemindDialog() {
        // The time reminder, for users whose VPN time is limited.
        if (!SubscriptionManager.getInstance().isSubscribed()) {
            new com.fendalor.vpn.vpn.TimeRemindDialogFragment().show(getSupportFragmentManager(), "scenes_time_remind_dialog");
        }

        if (MMKVStore.amiens.bushie() != BaseService.State.Stopped) {
            runch.ConnectTimeStore.clear();
        }
        requestConsent();
    }

    /**
     * The form error is not read: whatever happens, the current grant status is fetched from
     * ConsentManager and applied to analytics.
     */
    public void requestConsent() {
        stetson.ConsentHelper.request(this, "", new belremex.ConsentManager.OnConsentResultListener() {
            @Override
            public void onResult(antineuritic.ConsentFormError formError) {
                boolean isPersonalized = belremex.ConsentManager.Companion.getInstance(galralix.AppContextHolder.INSTANCE.getContext()).isConsentGranted();
                setAnalyticsConsent(isPersonalized);
            }
        });
    }

    private void setAnalyticsConsent(boolean isConsented) {
        try {
            // One status is applied to all four Firebase consent types, so analytics and ad
            // consent always move together.
            FirebaseAnalytics.ConsentStatus consentStatus = isConsented ?
                    FirebaseAnalytics.ConsentStatus.GRANTED :
                    FirebaseAnalytics.ConsentStatus.DENIED;

            Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentSettings =
                    new HashMap<>();
            consentSettings.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, consentStatus);
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_STORAGE, consentStatus);
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, consentStatus);
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, consentStatus);

            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(galralix.AppContextHolder.INSTANCE.getContext());
            analytics.setConsent(consentSettings);
        } catch (Exception e) {
        }
    }

    private void startKeepAlive() {
        // Called on the io executor from onCreate, so it runs off the main thread.
        KeepAliveManager.INSTANCE.startKeepAliveService(this);
    }

    private void openRegionsIfIdle() {
        if (!isBusyWithWarning()) {
            RegionsActivity.start(HomeActivity.this);
        }
    }

    private void setClickListeners() {
        // All these views share onClick, which switches on the view id.
        findViewById(R.id.rl_region_flag_info).setOnClickListener(this);
        connectView.setOnClickListener(this);
        connectButton.setOnClickListener(this);
        fixNetworkLayout.setOnClickListener(this);
        drawerCloseIcon.setOnClickListener(this);
        tapToConnectText.setOnClickListener(this);
        findViewById(R.id.ll_home_proxy).setOnClickListener(this);
    }

    /**
     * smartSelect is also passed as isInteraction. A plain tap while a stoppable connection runs
     * therefore goes through startDisconnect, while a smart request reconnects through
     * ConnectionManager.
     */
    public void connectSelected(boolean smartSelect, boolean force) {
        ServerGroup serverGroup = muddy.ServerSelector.selectServerGroup();
        if (smartSelect) {
            // Smart select overwrites the saved selection with the buildAutoGroup result.
            serverGroup = muddy.ServerSelector.buildAutoGroup(muddy.ServerConfigManager.getServerResponse().serverGroups);
            muddy.ServerSelector.saveSelectedGroup(serverGroup);
            updateCurrentRegion(serverGroup);
        }
        // The VIP gate is skipped when forced, when already connected or for subscribers.
        // vipRewarded is cleared so that onResume connects only after a new reward.
        if (!force && connectionState != BaseService.State.Connected && serverGroup.isAllVip()) {
            // Subscribers pass the VIP gate with no dialog and carry on to connect.
            if (SubscriptionManager.getInstance().isSubscribed()) {
            } else {
                appstate.AppState.vipRewarded = false;
                // The dialog reference is kept so onResume can dismiss it after a rewarded ad.
                preConnectDialog = PreConnectVipServerDialogFragment.showDialog(getSupportFragmentManager());
                return;
            }
        }
        connectWithGroup(serverGroup, smartSelect);
    }

    /**
     * Null-checked so it can be called before bindViews has run.
     */
    public void hideGuide() {
        if (null != guideView) {
            guideView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping any of the three connect views connects when idle and disconnects when
        // connected, through connectSelected(false, false).
        switch (v.getId()) {
            case R.id.tv_main_connect:
            case R.id.main_connect_view:
            case R.id.tap_to_connect_text: {
                if (!isBusyWithWarning()) {
                    connectSelected(false, false);
                    overlayController.hideView(cotGuideIcon);

                }
                break;
            }
            case R.id.ll_fix_network: {
                HomeNavigation.onHomeCreate(HomeActivity.this);
                // The stored MMKVStore state is checked here, not connectionState, before a
                // fix-network reconnect.
                if (MMKVStore.amiens.bushie() != BaseService.State.Connected) {
                    ToastHelper.showText("Please connect firstly!");
                    return;
                }
                if (!isBusyWithWarning()) {
                    // Remaining-time updates stop before the smart-selected reconnect, and the use
                    // is recorded.
                    remainTimeController.stop();
                    guideView.setVisibility(View.GONE);
                    connectSelected(true, false);
                    anthropopathy.FixNetworkTracker.record(getApplicationContext());
                }
                break;
            }
            case R.id.rl_region_flag_info: {
                openRegionsIfIdle();
                break;
            }
            case R.id.iv_toolbar_drawer: {
                // Opened from the toolbar button that setToolbarListener wires, not from
                // setClickListeners.
                drawerLayout.openDrawer(Gravity.START);
                break;
            }
            case R.id.iv_drawer_close: {
                drawerLayout.closeDrawers();
                break;
            }
            case R.id.ll_home_proxy: {
                nonjuror.ActivityLauncher.start(HomeActivity.this, ProxyAppsActivity.class);
                break;
            }
        }
    }

    private void setToolbarListener() {
        // Kept apart from setClickListeners because the toolbar icon is not among the views bound
        // there.
        findViewById(R.id.iv_toolbar_drawer).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showClodAd();
        nonjuror.AppExecutors.io().execute(() -> startKeepAlive());
        overlayController = new HomeOverlayController();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        nitration.EventReporter.reportHomeOpened(getApplicationContext());
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.dl_drawer_main));
        bindViews();
        handleIntent();
        setToolbarListener();
        setupDrawer();
        setClickListeners();
        observeViewModel();
        showRemindDialog();
        // The connection object comes from the application, so the same instance is shared with
        // anything else that uses getConnection.
        shadowsocksConnection = ((ClosetApplication) getApplication()).getConnection();
        shadowsocksConnection.connect(this, null);
        selectDefaultServer();
        overlayController.showLimitDialogIfNeeded(this);
        transitively.StatusRefresher.refresh();
        requestNotificationPermission();
    }

    /**
     * Request code for the notification permission prompt.
     */
    private static final int REQUEST_NOTIFICATION_PERMISSION = 100;

    /**
     * From Android 13 the VPN's status notification needs the notification permission: asked for here, the answer
     * goes to BaseActivity's permission handling.
     */
    private void requestNotificationPermission() {
        String permission = android.Manifest.permission.POST_NOTIFICATIONS;
        if (android.os.Build.VERSION.SDK_INT >= 33 && androidx.core.content.ContextCompat.checkSelfPermission(this,
                permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_NOTIFICATION_PERMISSION);
        }
    }

    /**
     * Subscribers skip the cold-start interstitial; others see the one for the cold-enter scene.
     */
    private void showClodAd() {
        if (SubscriptionManager.getInstance().isSubscribed())
            return;
        else {
            obriro.InterstitialAd.showInterstitial(this, "ad_scenes_clod_enter", null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (guideView.getVisibility() != View.VISIBLE) {
            return super.dispatchTouchEvent(ev);
        }
        int[] location = new int[2];
        guideView.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + guideView.getHeight();
        int right = left + guideView.getWidth();
        boolean inGuideView = ev.getRawX() > left && ev.getRawX() < right && ev.getRawY() > top && ev.getRawY() < bottom;
        if (!inGuideView)
            guideView.setVisibility(View.GONE);
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the service binding made in onCreate, tells BackupManager the app data changed,
        // and stops the animation.
        shadowsocksConnection.disconnect(this);
        new BackupManager(this).dataChanged();
        HomeNavigation.isPaused = false;
        connectLottie.cancelAnimation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so that handleIntent reads the new intent rather than the one that
        // started the activity.
        setIntent(intent);
        super.onNewIntent(intent);
        handleIntent();
        transitively.StatusRefresher.refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // HomeNavigation reads this flag to know the home screen is not in front.
        HomeNavigation.isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A disconnect still pending with no ad shown is finished here by calling
        // Core.misbelief.fenvino() directly.
        if (!HomeNavigation.adShown) {
            if (HomeNavigation.disconnecting) {
                Core.misbelief.fenvino();
            }
        }
        HttpsTester.INSTANCE.test(getApplicationContext(), null);
        HomeNavigation.isPaused = false;
        // Subscribers never see the add-time item or guide; others see the item again only while
        // connected.
        if (SubscriptionManager.getInstance().isSubscribed()) {
            connectTimeItem.setVisibility(View.INVISIBLE);
            guideView.setVisibility(View.GONE);
        } else if (connectionState == BaseService.State.Connected) {
            connectTimeItem.setVisibility(View.VISIBLE);
        }
        remainTimeController.refresh();
        overlayController.resumeConnectTimeItem();
        // The flag is consumed once after a reward ad returns. A reward dismisses the VIP dialog
        // and connects the saved group as an interactive request; otherwise a toast asks the user
        // to watch the whole ad.
        if (appstate.AppState.vipAdShowing) {
            appstate.AppState.vipAdShowing = false;
            if (appstate.AppState.vipRewarded) {
                if (null != preConnectDialog)
                    preConnectDialog.dismiss();
                connectWithGroup(muddy.ServerSelector.selectServerGroup(), true);
            } else {
                ToastHelper.show(R.string.dialog_result_ads_watch_whole);
            }
        }
        transitively.StatusRefresher.refresh();

        attackman.MainHandler.get().postDelayed(() -> pollAdState(), 500L);

    }

    @Override
    protected void onStart() {
        super.onStart();
        overlayController.showUpdatePopup(this);
        babu.AppState.isForeground = true;
        // A 1000 ms bandwidth timeout is used while the screen is visible; onStop lowers it to 0.
        shadowsocksConnection.setBandwidthTimeout(1000L);
    }

    /**
     * Passes 0 to setBandwidthTimeout unless babu.AppState.isKeepAlive is set, pairing with the 1000
     * passed in onStart.
     */
    @Override
    protected void onStop() {
        // The foreground flag is cleared before super.onStop, and remaining-time updates stop
        // afterwards.
        babu.AppState.isForeground = false;
        if (!babu.AppState.isKeepAlive) {
            shadowsocksConnection.setBandwidthTimeout(0L);
        }
        super.onStop();

        remainTimeController.stop();
    }

    @Override
    public void onBackPressed() {
        // Back goes to HomeNavigation.goHome and super is not called, so this activity is not
        // finished by the back key.
        HomeNavigation.goHome(this);
    }

}
