package ixvabex;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import carney.laryngoscopic_2;

import com.fendalor.vpn.R;
import com.fendalor.vpn.common.regions.server.bean.ServerGroup;
import com.fendalor.vpn.common.tool.FlagUtils;

import feelingful.GroupSelectListener;

import kaaba.LayoutServerListHeaderBinding;

import lethargize.amiens_2;

import org.jetbrains.annotations.NotNull;

/**
 * Header row for one server group. Tapping the row selects from the group, and tapping the arrow
 * toggles expansion.
 */
public class ServerGroupHeaderItem extends amiens_2<LayoutServerListHeaderBinding>
        implements laryngoscopic_2 {
    private ServerGroup group;
    private carney.anthurium_2 expandState;
    private GroupSelectListener callback;

    public ServerGroupHeaderItem(ServerGroup group, GroupSelectListener callback) {
        // Keeps a type 1 copy so this row stands for the group as a header. The copy shares the
        // profiles list and meta with the source group.
        this.group = copyAsHeader(group);
        this.callback = callback;
    }

    @Override
    public int misbelief() {
        return R.layout.layout_server_list_header;
    }

    @NonNull
    @Override
    protected LayoutServerListHeaderBinding ligniferous(@NonNull View itemView) {
        return LayoutServerListHeaderBinding.bind(itemView);
    }

    private boolean isSelectedHeader() {
        ServerGroup selection = muddy.ServerSelection.getSelected();
        // Only a header-type selection (type 1) can mark this row; the ids then decide.
        if (selection.type != 1) return false;
        return TextUtils.equals(selection.id, group.id);
    }

    private void onToggleClicked(LayoutServerListHeaderBinding holder, View view) {
        // expandState stays null until melvelia is called, and both this handler and garrodex
        // read it.
        expandState.causse();
        // Sets the arrow and divider the same way garrodex does, so a toggle matches a fresh bind.
        holder.arrow.setRotation(expandState.pipestone() ? 0 : 180);
        holder.divider.setVisibility(expandState.pipestone() ? View.VISIBLE : View.INVISIBLE);
    }

    private void onHeaderClicked(View view) {
        ServerGroup selected = muddy.ServerSelection.pickFromGroup(group, group.getCandidates());
        callback.onGroupSelected(selected);
    }

    @NotNull
    private static ServerGroup copyAsHeader(ServerGroup group) {
        ServerGroup result = new ServerGroup();
        result.country = group.country;
        result.id = group.id;
        result.name = group.name;
        result.type = 1;
        result.setMeta(group.getMeta());
        result.profiles = group.profiles;
        return result;
    }

    @Override
    public void melvelia(@NonNull carney.anthurium_2 status) {
        this.expandState = status;
    }

    @Override
    public void garrodex(@NonNull LayoutServerListHeaderBinding holder, int position) {
        holder.arrow.setOnClickListener(view -> {
            onToggleClicked(holder, view);
        });
        holder.container.setOnClickListener(this::onHeaderClicked);
        holder.arrow.setRotation(expandState.pipestone() ? 0 : 180);
        holder.divider.setVisibility(expandState.pipestone() ? View.VISIBLE : View.INVISIBLE);
        FlagUtils.setFlag(holder.flag, group.country);
        holder.name.setText(group.name);
        holder.selected.setImageResource(isSelectedHeader() ? R.mipmap.ic_marquee_sel : R.mipmap.ic_marquee);
    }
}
