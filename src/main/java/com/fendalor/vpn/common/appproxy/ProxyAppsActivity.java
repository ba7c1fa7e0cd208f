/*
 * Settings screen that switches between a global proxy mode and a per-app mode; in per-app mode
 * the user picks apps in a three-column grid. The mode lives in KeyValueStore. updateModeViews
 * reads it back through AppProxyHelper to set the icons and list visibility, and starts an
 * asynchronous load whose two lists fill the adapter on the UI thread. Mode switches, selection
 * changes and successful imports from the options dialog set proxyChanged, which makes leaving the
 * screen relaunch home through an intent action. ProxyAppsStore is released when the activity is
 * destroyed.
 */
package com.fendalor.vpn.common.appproxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendalor.vpn.common.ui.CommonActivity;

import java.util.ArrayList;
import java.util.List;

import applist.OnSelectionChangedListener;
import proxyapps.ProxyAppsStore;
import fortuitism.KeyValueStore;
import resources.R;

public class ProxyAppsActivity extends CommonActivity implements OnSelectionChangedListener, View.OnClickListener {
    /**
     * loadingApps stops overlapping loads, allSelected is the current select-all state, and
     * proxyChanged records a change that needs home relaunched.
     */
    private boolean allSelected, loadingApps, proxyChanged;

    private ImageView globalModeIcon;
    private ImageView customModeIcon;

    private ConstraintLayout appListLayout;

    private AppProxyAdapter proxyAdapter;
    private TextView proxyInfoText;

    private void setProxyMode(boolean global) {
        // Tapping the mode already in force returns here, so it never marks the screen as changed.
        if (AppProxyHelper.isGlobalProxyMode() == global) return;

        proxyChanged = true;

        // Stored before updateModeViews, which calls AppProxyHelper.isGlobalProxyMode to choose
        // the icons and list visibility.
        KeyValueStore.put(AppProxyHelper.globalProxyModeKey, global);

        updateModeViews();
    }

    private void onAppsLoaded(final List proxiedApps, final List otherApps) {
        // Cleared before the null check so a load that brought nothing back does not block later
        // loads.
        loadingApps = false;
        if (proxiedApps == null && otherApps == null) return;
        // Posted to the UI thread because applyApps touches views.
        runOnUiThread(() -> applyApps(proxiedApps, otherApps));
    }

    private void applyApps(final List proxiedApps, final List otherApps) {
        // The first list holds the apps with the proxy off: with none, every app is selected and
        // select-all starts on; with no other apps, it starts off.
        if (proxiedApps == null || proxiedApps.size() == 0) allSelected = true;
        // When both lists are empty, this later check wins and select-all starts off.
        if (otherApps == null || otherApps.size() == 0) allSelected = false;

        findViewById(R.id.app_proxy_progress_bar).setVisibility(View.GONE);
        proxyAdapter.setItems(proxiedApps, otherApps);

        // 代理app: 代理数量 / 总数量
        proxyInfoText.setText("Proxy Mode (" + AppProxyHelper.excludedAppCount + "/" + AppProxyHelper.totalAppCount + ")");

    }

    private void loadApps() {
        // A refresh that arrives while a load is in flight is ignored rather than queued.
        if (loadingApps) return;

        loadingApps = true;

        AppProxyHelper.loadAppList(getApplicationContext(), (proxiedApps, otherApps) -> onAppsLoaded(proxiedApps, otherApps));
    }

    private void updateModeViews() {
        if (AppProxyHelper.isGlobalProxyMode()) {
            customModeIcon.setImageResource(R.drawable.ic_marquee);
            globalModeIcon.setImageResource(R.drawable.ic_marquee_sel);

            appListLayout.setVisibility(View.GONE);
        } else {
            customModeIcon.setImageResource(R.drawable.ic_marquee_sel);
            globalModeIcon.setImageResource(R.drawable.ic_marquee);

            appListLayout.setVisibility(View.VISIBLE);

            // Runs on every refresh in per-app mode, so the lists are reloaded each time the mode
            // views update.
            loadApps();
        }
    }

    /**
     * Launches home by its action in a new task with a launch-source extra; any failure to start
     * it is caught and only printed.
     */
    private void returnToHome() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(com.github.shadowsocks.Actions.INSTANCE.getHomeAction());
            intent.putExtra("home_activity_launch_src", 3002);

            startActivity(intent);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }


    private void initViews() {
        setTitle(R.string.app_proxy_title);

        globalModeIcon = findViewById(R.id.img_global_mode_status);
        customModeIcon = findViewById(R.id.img_custom_mode_status);
        appListLayout = findViewById(R.id.rl_app_proxy_list);

        proxyAdapter = new AppProxyAdapter(getApplicationContext());
        proxyAdapter.setListener(this);

        RecyclerView appList = findViewById(R.id.app_proxy_list);

        appList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        appList.setAdapter(proxyAdapter);

        globalModeIcon.setOnClickListener(this);
        customModeIcon.setOnClickListener(this);
        findViewById(R.id.rl_global_mode_status).setOnClickListener(this);
        findViewById(R.id.ll_custom_mode_status).setOnClickListener(this);

        findViewById(R.id.menu_app_proxy_select_all).setOnClickListener(this);
        findViewById(R.id.menu_app_proxy_more).setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);

        proxyInfoText = findViewById(R.id.tv_proxy_info);

        // Shows the stored mode and, in per-app mode, starts the first load.
        refresh();
    }

    @Override
    public void onSelectionChanged() {
        proxyChanged = true;

        // 代理app: 代理数量 / 总数量
        proxyInfoText.setText("Proxy Mode (" + AppProxyHelper.excludedAppCount + "/" + AppProxyHelper.totalAppCount + ")");
    }

    @Override
    public void finish() {
        super.finish();

        // Relaunches home only after a mode, selection or config change on this screen, and only
        // once: the change is then handed on.
        if (proxyChanged) {
            proxyChanged = false;
            returnToHome();
        }
    }

    @Override
    public void onBackPressed() {
        // super reaches finish() unless this screen is its task's root, where back leaves it open.
        super.onBackPressed();

        // If super reached finish(), finish() has already relaunched home and cleared the flag.
        // This call therefore relaunches only when the screen stayed open as its task's root.
        if (proxyChanged) {
            returnToHome();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_global_mode_status || v.getId() == R.id.rl_global_mode_status) {
            setProxyMode(true);
        } else if (v.getId() == R.id.img_custom_mode_status || v.getId() == R.id.ll_custom_mode_status) {
            setProxyMode(false);
        } else if (v.getId() == R.id.menu_app_proxy_select_all) {
            // Each tap flips the state and hands it to the adapter's selectAll.
            allSelected = !allSelected;

            proxyAdapter.selectAll(allSelected);
        } else if (v.getId() == R.id.menu_app_proxy_more) {

            ProxyOptionDialogFragment dialogFragment = new ProxyOptionDialogFragment();

            dialogFragment.setListener(new AppProxyHelper.ActionCallback() {
                @Override
                public void onFailure() {
                    // 失败
                }

                @Override
                public void onSuccess() {
                    // 成功
                    runOnUiThread(() -> reloadApps());

                }

                // Empties the grid and shows the progress bar before refresh, so old entries are
                // not shown while the lists reload.
                private void reloadApps() {
                    proxyChanged = true;
                    findViewById(R.id.app_proxy_progress_bar).setVisibility(View.VISIBLE);
                    proxyAdapter.setItems(new ArrayList<>(), new ArrayList<>());
                    refresh();
                }
            });

            dialogFragment.show(getSupportFragmentManager(), "proxy_option_dialog_show_tag");
        } else if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_proxy_app);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ProxyAppsStore.release();
    }


    public void refresh() {
        updateModeViews();
    }
}
