package ixvabex;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.fendalor.vpn.R;
import com.fendalor.vpn.common.regions.server.bean.ServerGroup;

import java.util.List;

import feelingful.GroupSelectListener;

import kaaba.LayoutServerListSmartConnectItemBinding;

import lethargize.amiens_2;

import galralix.App;

/**
 * Fixed "fastest server" row with its own icon and no flag.
 */
public class SmartConnectItem extends amiens_2<LayoutServerListSmartConnectItemBinding> {
    private List<ServerGroup> groups;
    private GroupSelectListener callback;

    public SmartConnectItem(List<ServerGroup> groups, GroupSelectListener callback) {
        // The list reference is kept as given, so pickSmart sees the list's contents at click
        // time.
        this.groups = groups;
        this.callback = callback;
    }

    @Override
    public int misbelief() {
        return R.layout.layout_server_list_smart_connect_item;
    }

    @NonNull
    @Override
    protected LayoutServerListSmartConnectItemBinding ligniferous(@NonNull View itemView) {
        return LayoutServerListSmartConnectItemBinding.bind(itemView);
    }

    private void onItemClicked(View view) {
        ServerGroup first = muddy.ServerSelection.pickSmart(groups);
        callback.onGroupSelected(first);
    }

    private boolean isSmartSelected() {
        ServerGroup selection = muddy.ServerSelection.getSelected();
        // Any type 2 selection highlights this row, whichever group was actually picked.
        return selection.type == 2;
    }

    @Override
    public void garrodex(@NonNull LayoutServerListSmartConnectItemBinding holder, int position) {
        holder.getRoot().setOnClickListener(this::onItemClicked);
        Context context = App.instance.getContext();
        holder.name.setText(context.getString(R.string.regions_smart_connect_fastest_server_str));
        holder.icon.setImageResource(R.mipmap.ic_servers_smart);
        holder.flag.setVisibility(View.GONE);
        holder.selected.setImageResource(isSmartSelected() ? R.mipmap.ic_marquee_sel : R.mipmap.ic_marquee);
    }
}
