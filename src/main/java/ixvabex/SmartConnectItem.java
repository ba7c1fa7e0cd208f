/*
 * Binds the single smart-connect row that stands for the fastest server across all the given
 * groups. Clicking it asks the selector to build an automatic group from the whole list and passes
 * that group to the listener. The row shows as selected whenever the current selection is in mode
 * 2.
 */
package ixvabex;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.fendalor.vpn.R;
import com.fendalor.vpn.common.regions.server.bean.ServerGroup;

import java.util.List;

import feelingful.GroupSelectListener;

import kaaba.ServerSmartBinding;

import lethargize.BindableItem;

import galralix.AppHolder;

public class SmartConnectItem extends BindableItem<ServerSmartBinding> {
    private List<ServerGroup> groups;
    private GroupSelectListener callback;

    public SmartConnectItem(List<ServerGroup> groups, GroupSelectListener callback) {
        this.groups = groups;
        this.callback = callback;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_server_list_smart_connect_item;
    }

    @NonNull
    @Override
    protected ServerSmartBinding initializeViewBinding(@NonNull View itemView) {
        return ServerSmartBinding.bind(itemView);
    }

    private void onItemClicked(View view) {
        callback.onGroupSelected(muddy.ServerSelector.buildAutoGroup(groups));
    }

    private boolean isSmartSelected() {
        ServerGroup selection = muddy.ServerSelector.selectServerGroup();
        // Any mode 2 selection marks this row, whatever groups it contains.
        return selection.mode == 2;
    }

    @Override
    public void bind(@NonNull ServerSmartBinding holder, int position) {
        holder.getRoot().setOnClickListener(this::onItemClicked);
        // The label is read through the application context held by AppHolder, not through the
        // row's view.
        Context context = AppHolder.INSTANCE.getApplication();
        holder.countryName.setText(context.getString(R.string.regions_smart_connect_fastest_server_str));
        holder.flag.setImageResource(R.mipmap.ic_servers_smart);
        // The new badge is always hidden on this row.
        holder.newBadge.setVisibility(View.GONE);
        holder.statusView.setImageResource(isSmartSelected() ? R.mipmap.ic_marquee_sel : R.mipmap.ic_marquee);
    }
}
