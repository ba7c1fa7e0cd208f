/*
 * Shows the server regions as a list and saves the group the user picks. onCreate checks consent,
 * builds the views, observes the server list from ServerViewModel and pushes the current group key
 * to ServerListNotifier. Each non-null list update rebuilds every adapter row: a smart-connect
 * row, then one expandable group per server group, scrolled back to the position saved by the
 * scroll listener. Picking a group saves it through ServerSelector, opens home and finishes,
 * unless the group is all-VIP and the user has no subscription. Swipe-to-refresh and the repair
 * button call ServerConfigManager.refresh, and only a non-null result in onServersLoaded stops the
 * spinner.
 */
package com.fendalor.vpn.regions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import anthropopathy.AdManager;

import babu.HomeNavigation;

import ixvabex.ProfileItem;
import ixvabex.ServerGroupHeaderItem;
import ixvabex.SmartConnectItem;

import carney.ExpandableGroup;
import carney.ServerGroupAdapter;

import com.fendalor.vpn.R;
import com.fendalor.vpn.common.ad.AdState;
import com.fendalor.vpn.common.regions.server.bean.ServerGroup;
import com.fendalor.vpn.common.regions.server.bean.ServerResponse;
import com.fendalor.vpn.common.ui.CommonActivity;
import com.fendalor.vpn.regions.newlocation.RequestLocationDialog;
import com.github.shadowsocks.database.Profile;

import deadfall.SubscriptionManager;

import feelingful.GroupSelectListener;

import tormenia.ConsentChecker;

import java.util.ArrayList;
import java.util.List;

import muddy.ServerConfigManager;
import muddy.ServerSelector;

import nonjuror.Navigator;

import slurp.ConsentDialog;

import xanthosiderite.ServerListNotifier;
import xanthosiderite.ServerViewModel;

public class RegionsActivity extends CommonActivity
        implements GroupSelectListener, View.OnClickListener {
    private ServerGroupAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Top pixel offset and adapter position of the first visible row; both start at 0, so the
     * first build scrolls to row 0 with no offset.
     */
    private int savedOffset;
    private int savedPosition;

    private SwipeRefreshLayout refreshSwipe;

    private void buildServerList(@NonNull ServerResponse response) {

        // A raw list because it holds both single rows and ExpandableGroup instances; the
        // smart-connect row always comes first.
        List items = new ArrayList<>();
        items.add(new SmartConnectItem(response.serverGroups, this));
        boolean isVipUser = SubscriptionManager.getInstance().isSubscribed();

        for (ServerGroup serverGroup : response.serverGroups) {
            ExpandableGroup group = new ExpandableGroup(new ServerGroupHeaderItem(serverGroup, this), true);

            // VIP server rows are added only when AdState does not report ad-free; normal servers
            // are always added.
            if (!AdState.INSTANCE.isAdFree()) {
                for (Profile profile : serverGroup.getVipServers()) {
                    group.addItem(new ProfileItem(serverGroup, profile, this, isVipUser));
                }
            }
            for (Profile profile : serverGroup.getNormalServers()) {
                group.addItem(new ProfileItem(serverGroup, profile, this, isVipUser));
            }
            items.add(group);
        }

        adapter.setItems(items);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The cast relies on the LinearLayoutManager set in initViews.
        if (layoutManager != null && savedPosition >= 0) {
            LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
            layoutManager1.scrollToPositionWithOffset(savedPosition, savedOffset);
        }
    }

    /**
     * The group is saved before home opens so that home reads the new selection; finish takes this
     * screen off the back stack.
     */
    private void selectGroup(ServerGroup serverGroup) {
        ServerSelector.saveSelectedGroup(serverGroup);
        HomeNavigation.openHomeFromContext(getApplicationContext());
        finish();
    }

    private void initViews() {
        refreshSwipe = findViewById(R.id.regions_refresh);
        recyclerView = findViewById(R.id.region_server_list);
        adapter = new ServerGroupAdapter<>();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The position is saved on every scroll state change, including the change to
                // idle, so a rebuild puts the user back where they stopped.
                if (layoutManager != null) {
                    saveScrollPosition();
                }
            }
        });

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.regions_repair_btn).setOnClickListener(this);
        findViewById(R.id.regions_request_new_location_btn).setOnClickListener(this);

        refreshSwipe.setColorSchemeColors(getResources().getColor(R.color.color_FDBC00));
        refreshSwipe.setOnRefreshListener(this::refreshServers);
        // The spinner starts on and is turned off only in onServersLoaded.
        refreshSwipe.setRefreshing(true);
    }

    private void saveScrollPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // With no attached rows, getChildAt(0) is null and the previously saved values are kept.
        View firstView = layoutManager.getChildAt(0);
        if (firstView == null) {
            return;
        }
        savedOffset = firstView.getTop();
        savedPosition = layoutManager.getPosition(firstView);
    }

    private void onServersLoaded(ServerResponse response) {
        // A null response or a null group list returns early and leaves the spinner running.
        if (response == null || response.serverGroups == null) {
            return;
        }

        if (refreshSwipe.isRefreshing()) {
            refreshSwipe.setRefreshing(false);
        }
        buildServerList(response);
    }

    private void loadServers() {
        // The ViewModel is scoped to this activity, and the observer is tied to this activity's
        // lifecycle.
        ServerViewModel vm = new ViewModelProvider(this).get(ServerViewModel.class);
        vm.getServers().observe(this, this::onServersLoaded);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RegionsActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance in the task has the activities above
        // it cleared and gets onNewIntent instead of a second copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Navigator.startActivity(activity, intent);
    }

    @Override
    public void onGroupSelected(ServerGroup group) {
        // The ad gate check runs before the VIP check, so it also runs for groups that are then
        // blocked.
        AdManager.checkAdGate(getApplicationContext());

        // VIP server gate
        if (group.isAllVip() && !SubscriptionManager.getInstance().isSubscribed()) {
            // A locked group is ignored without any message.
            return;
        }

        selectGroup(group);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // finish is called first, then the consent check still runs.
                this.finish();
                checkConsent();
                break;
            case R.id.regions_repair_btn:
                refreshSwipe.setRefreshing(true);
                // The same refresh as the swipe gesture, but it also turns the spinner on first.
                ServerConfigManager.refresh(getApplicationContext(), true, null);
                break;
            case R.id.regions_request_new_location_btn:
                RequestLocationDialog.show(getSupportFragmentManager());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Consent is checked before the layout is set, so the dialog is requested before the
        // content exists.
        checkConsent();
        setContentView(R.layout.activity_regions);
        initViews();
        loadServers();
        syncCurrentGroup();
        readIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this new intent rather than the one that
        // first started the activity.
        setIntent(intent);
        super.onNewIntent(intent);
        syncCurrentGroup();
    }

    private void checkConsent() {
        if (ConsentChecker.isConsentRequired()) {
            ConsentDialog.show();
        }
    }

    private void syncCurrentGroup() {
        // The key comes from the group ServerSelector currently returns, so notifier state follows
        // any saved selection.
        ServerListNotifier.getInstance().setCurrentKey(ServerSelector.selectServerGroup().getGroupKey());
    }

    private void refreshServers() {
        ServerConfigManager.refresh(getApplicationContext(), true, null);
    }

    private void readIntent() {
        // The returned intent is not used.
        getIntent();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
