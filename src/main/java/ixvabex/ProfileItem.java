/*
 * Binds one server profile as a list row showing a flag or VIP badge, the name, a selection marker
 * and a signal icon. Clicking the row wraps the profile in a single-server group and hands it to
 * the listener. The signal icon comes from a latency score cached per formatted address. When no
 * usable score exists and the VPN is not connected, a background latency test runs and its
 * callback repaints the icon, guarded by the view's position tag.
 */
package ixvabex;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.fendalor.vpn.R;
import com.fendalor.vpn.common.regions.server.bean.ServerGroup;
import com.fendalor.vpn.common.tool.ServerViewUtils;
import com.github.shadowsocks.database.Profile;
import com.lzh.easythread.AsyncCallback;

import java.util.ArrayList;

import feelingful.GroupSelectListener;

import kaaba.ServerItemBinding;

import lethargize.BindableItem;

import galralix.AppHolder;

public class ProfileItem extends BindableItem<ServerItemBinding> {
    private ServerGroup group;
    private Profile profile;
    private GroupSelectListener callback;
    /**
     * True while a latency test for this item is running, so rebinding the row does not start a
     * second one; both callbacks clear it.
     */
    private boolean loading = false;
    private boolean highlighted;

    public ProfileItem(ServerGroup group, Profile profile, GroupSelectListener consumer, boolean highlighted) {
        this.group = group;
        this.profile = profile;
        this.callback = consumer;
        this.highlighted = highlighted;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_server_list_item;
    }

    @NonNull
    @Override
    protected ServerItemBinding initializeViewBinding(@NonNull View itemView) {
        return ServerItemBinding.bind(itemView);
    }

    @NonNull
    private ServerGroup buildProfileGroup() {
        ServerGroup result = new ServerGroup();
        result.isoCode = this.group.isoCode;
        result.groupId = this.group.groupId;
        result.description = this.group.description + " - " + profile.getName();
        result.mode = 0;
        ArrayList<Profile> profileList = new ArrayList<>();
        profileList.add(profile);
        result.servers = profileList;
        result.setResponseSource(this.group.getResponseSource());
        return result;
    }

    private boolean isProfileSelected() {
        ServerGroup selection = muddy.ServerSelector.selectServerGroup();
        // Only a mode 0 selection names a single profile, so a mode 1 header selection or any
        // other mode never marks a profile row.
        if (selection.mode != 0) return false;

        ArrayList<Profile> selectedProfiles = selection.servers;
        // The row counts as selected only when the selection holds exactly one profile and it
        // equals this one.
        return selectedProfiles != null && selectedProfiles.size() == 1 && selection.servers.get(0).equals(profile);
    }

    private void onProfileClicked(View view) {
        callback.onGroupSelected(buildProfileGroup());
    }

    @Override
    public void bind(@NonNull ServerItemBinding holder, final int position) {
        // A VIP profile shows the badge and no flag, also in a row last bound to a free profile.
        if (!profile.isVip()) {
            ServerViewUtils.setFlagImage(holder.flag, group.isoCode);
            holder.vipInfo.setVisibility(View.GONE);
        } else {
            holder.flag.setImageDrawable(null);
            holder.vipInfo.setVisibility(View.VISIBLE);
        }
        holder.statusView.setImageResource(isProfileSelected() ? R.mipmap.ic_marquee_sel : R.mipmap.ic_marquee);
        holder.countryName.setText(profile.getName());
        holder.container.setOnClickListener(this::onProfileClicked);
        holder.signalView.setImageResource(R.drawable.ic_signal_loading);
        // Records the position this view was bound for. updateSignalIcon compares against it, so
        // it must be set before any update runs.
        holder.signalView.setTag(position);
        String address = profile.getFormattedAddress();
        long delay = server.ServerSelector.getScore(address);
        // A cached score above 500 is used directly. A score of 500 or less falls through to a
        // fresh test, unless the VPN is connected, in which case a delay of 0 is shown.
        if (delay > 500) {
            updateSignalIcon(holder.signalView, position, profile.getWeight(), profile.isAuto(), delay);
        } else if (motherboard.VpnState.isConnected()) {
            updateSignalIcon(holder.signalView, position, profile.getWeight(), profile.isAuto(), 0L);
        } else if (!loading) {
            loading = true;
            nonjuror.TaskRunner.getInstance()
                    .run(this::fetchLatency, new AsyncCallback<Long>() {

                        @Override
                        public void onSuccess(Long l) {
                            loading = false;
                            updateSignalIcon(holder.signalView, position, profile.getWeight(), profile.isAuto(), l);
                            // Caches the measured latency under the address so later binds can
                            // reuse it.
                            server.ServerSelector.putScore(address, l);
                        }

                        @Override
                        public void onFailed(Throwable throwable) {
                            loading = false;
                            // A failed test is painted as a delay of 0.
                            updateSignalIcon(holder.signalView, position, profile.getWeight(), profile.isAuto(), 0);
                        }
                    });
        }
    }

    public void updateSignalIcon(@NonNull ImageView signalView, final int position, long weight, boolean isAuto, long delay) {
        // The view may have been rebound to another position meanwhile
        if ((int) signalView.getTag() != position) return;
        if (delay >= 0 && delay <= 500) {
            signalView.setImageResource(R.mipmap.ic_signal_3);
        } else if (delay > 500 && delay <= 1000) {
            signalView.setImageResource(R.mipmap.ic_signal_3);
        } else if (delay > 1000 && delay <= 3000) {
            signalView.setImageResource(R.mipmap.ic_signal_3);
        } else {
            signalView.setImageResource(R.mipmap.ic_signal_4);
        }
        // Weight overrides the delay icon: a weight of 90 or more with auto gives ic_signal_4,
        // otherwise a weight of 80 or more gives ic_signal_3. For example, weight 95 without auto
        // gives ic_signal_3, and weight 50 with delay 4000 keeps ic_signal_4.
        if (weight >= 90 && isAuto) {
            signalView.setImageResource(R.mipmap.ic_signal_4);
        } else if (weight >= 80) {
            signalView.setImageResource(R.mipmap.ic_signal_3);
        }
    }

    /**
     * Runs on the background runner, and any exception it throws reaches onFailed.
     */
    private Long fetchLatency() throws Exception {
        return khond.LatencyTester.test(AppHolder.INSTANCE.getApplication(), profile);
    }
}
