/*
 * Shows apps in a RecyclerView list, each row with an icon, a label and a dot that is green when
 * the app's proxyEnabled flag is set and gray otherwise. Tapping a row flips that flag, and
 * selectAll sets it on every row. After either change, the package names of every app whose flag
 * is off are saved through AppProxyHelper.saveProxyApps, the helper's shared excludedAppCount is
 * recomputed, every row is rebound and the optional listener is told. setItems must be called
 * first, since the list starts empty.
 */
package com.fendalor.vpn.common.appproxy;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import applist.OnSelectionChangedListener;

import java.util.ArrayList;
import java.util.List;

import model.AppInfo;

import res.R;

public class AppProxyAdapter extends RecyclerView.Adapter<AppProxyAdapter.AppViewHolder> {

    /**
     * Rows in display order: the entries passed as installed apps first, then the ones passed as
     * selected apps. The list is also the lock that syncProxyApps holds.
     */
    private List<AppInfo> items = new ArrayList<>();
    private Context context;
    private OnSelectionChangedListener listener;

    AppProxyAdapter(Context context) {
        this.context = context;
    }

    private void updateDot(AppViewHolder holder, Boolean appProxy) {
        if (appProxy) {
            holder.dot.setBackgroundResource(R.drawable.bg_green_dot);
        } else {
            holder.dot.setBackgroundResource(R.drawable.bg_gray_dot);
        }
    }

    /**
     * The flag is flipped before syncing, so the saved list already reflects the tap. The listener
     * runs last, after the rows are rebound.
     */
    private void toggleApp(AppInfo app, View v) {
        app.proxyEnabled = !app.proxyEnabled;
        syncProxyApps(app);
        notifyDataSetChanged();
        if(listener != null) {
            listener.onSelectionChanged();
        }
    }



    /**
     * Rebuilds the stored list from scratch each time, so it holds every item whose flag is off,
     * not just the clicked one. A non-null clickedApp first copies its flag onto every item with
     * the same id. Example: with totalAppCount 10 and three items off, three names are saved and
     * excludedAppCount becomes 7.
     */
    private void syncProxyApps(AppInfo clickedApp) {
        synchronized (items) {
            List<String> proxyApps = new ArrayList<>();

            for (AppInfo info : items) {
                if (clickedApp != null) {
                    if (clickedApp.id == info.id) {
                        info.proxyEnabled = clickedApp.proxyEnabled;
                    }
                }

                // Items with the flag on are left out, so only apps kept off the proxy are
                // collected, and ones without a package name are skipped.
                if (info.proxyEnabled) {

                } else {
                    if (!TextUtils.isEmpty(info.packageName)) {
                        proxyApps.add(info.packageName);
                    }

                }

            }
            AppProxyHelper.excludedAppCount = AppProxyHelper.totalAppCount - proxyApps.size();
            AppProxyHelper.saveProxyApps(proxyApps);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        try {
            // getItem returns null only when the list is empty.
            AppInfo info = getItem(position);
            if (info == null) return;
            holder.icon.setImageDrawable(info.icon);
            holder.name.setText(info.label);
            updateDot(holder, info.proxyEnabled);
            // The lambda holds this binding's AppInfo, so each rebind replaces the listener with
            // one for the row's current item.
            holder.itemView.setOnClickListener((v)->{
                toggleApp(info, v);
            });
            holder.itemView.setTag(info);
        } catch(NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * Clears and refills the same list rather than replacing it, so the object that syncProxyApps
     * locks on stays the same.
     */
    public void setItems(List<AppInfo> selectedApps, List<AppInfo> installedApps) {

        items.clear();
        items.addAll(installedApps);
        items.addAll(selectedApps);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return items == null ? 0 : items.size();
    }

    /**
     * Sets every item to the same flag, then syncs with no clicked app. selectAll(false) therefore
     * saves every non-empty package name in the list.
     */
    public void selectAll(boolean isSelectAll) {
        for (AppInfo info : items) {
            info.proxyEnabled = isSelectAll;
        }
        syncProxyApps(null);
        notifyDataSetChanged();
        if(listener != null) {
            listener.onSelectionChanged();
        }
    }


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.proxy_app_item, parent, false));
    }

    private AppInfo getItem(int position) {
        return items == null || items.size() == 0 ? null : items.get(position);
    }

    public void setListener(OnSelectionChangedListener adapterListener) {
        listener = adapterListener;
    }

    /**
     * Holds the row's icon, label and status dot, looked up once when the row view is created.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;
        private View dot;

        AppViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.app_proxy_app_icon_iv);
            name = v.findViewById(R.id.app_proxy_app_name_tv);
            dot = v.findViewById(R.id.app_proxy_switch_dot);
        }
    }
}
