/*
 * Binds an expandable group header row. The constructor copies the group as a mode 1 header that
 * shares the original server list. Tapping the arrow toggles the expandable group and updates the
 * arrow and divider. Tapping the rest of the header passes the listener a copy built by the
 * selector from the group and its all-VIP flag. setExpandableGroup must run before bind, because
 * bind reads the expand state.
 */
package ixvabex;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import carney.ExpandableItem;

import com.fendalor.vpn.R;
import com.fendalor.vpn.common.regions.server.bean.ServerGroup;
import com.fendalor.vpn.common.tool.ServerViewUtils;

import feelingful.GroupSelectListener;

import kaaba.ServerHeaderBinding;

import lethargize.BindableItem;

import org.jetbrains.annotations.NotNull;

public class ServerGroupHeaderItem extends BindableItem<ServerHeaderBinding>
        implements ExpandableItem {
    private ServerGroup group;
    private carney.ExpandableGroup expandState;
    private GroupSelectListener callback;

    public ServerGroupHeaderItem(ServerGroup group, GroupSelectListener callback) {
        this.group = copyAsHeader(group);
        this.callback = callback;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_server_list_header;
    }

    @NonNull
    @Override
    protected ServerHeaderBinding initializeViewBinding(@NonNull View itemView) {
        return ServerHeaderBinding.bind(itemView);
    }

    private boolean isSelectedHeader() {
        ServerGroup selection = muddy.ServerSelector.selectServerGroup();
        if (selection.mode != 1) return false;
        // The header counts as selected when a mode 1 selection has the same group id;
        // TextUtils.equals also treats two null ids as equal.
        return TextUtils.equals(selection.groupId, group.groupId);
    }

    private void onToggleClicked(ServerHeaderBinding holder, View view) {
        // expandState stays null until setExpandableGroup is called, and both this handler and bind
        // read it.
        expandState.onToggleExpanded();
        // Sets the arrow and divider the same way bind does, so a toggle matches a fresh bind.
        holder.expandButton.setRotation(expandState.isExpanded() ? 0 : 180);
        holder.divider.setVisibility(expandState.isExpanded() ? View.VISIBLE : View.INVISIBLE);
    }

    private void onHeaderClicked(View view) {
        ServerGroup selected = muddy.ServerSelector.copyGroupWithProfiles(group, group.isAllVip());
        callback.onGroupSelected(selected);
    }

    @NotNull
    private static ServerGroup copyAsHeader(ServerGroup group) {
        ServerGroup result = new ServerGroup();
        result.isoCode = group.isoCode;
        result.groupId = group.groupId;
        result.description = group.description;
        result.mode = 1;
        result.setResponseSource(group.getResponseSource());
        // The server list is shared rather than copied, so changes to the source group's list show
        // here too.
        result.servers = group.servers;
        return result;
    }

    @Override
    public void setExpandableGroup(@NonNull carney.ExpandableGroup status) {
        // Supplied by the expandable group that owns this header; both bind and the toggle handler
        // read it.
        this.expandState = status;
    }

    @Override
    public void bind(@NonNull ServerHeaderBinding holder, int position) {
        // Listeners are set on every bind so that they capture the current holder.
        holder.expandButton.setOnClickListener(view -> {
            onToggleClicked(holder, view);
        });
        holder.headerContainer.setOnClickListener(this::onHeaderClicked);
        // The arrow sits at 0 degrees when expanded and 180 when collapsed, and the divider is
        // only visible when expanded.
        holder.expandButton.setRotation(expandState.isExpanded() ? 0 : 180);
        holder.divider.setVisibility(expandState.isExpanded() ? View.VISIBLE : View.INVISIBLE);
        ServerViewUtils.setFlagImage(holder.flag, group.isoCode);
        holder.countryName.setText(group.description);
        holder.statusView.setImageResource(isSelectedHeader() ? R.mipmap.ic_marquee_sel : R.mipmap.ic_marquee);
    }
}
