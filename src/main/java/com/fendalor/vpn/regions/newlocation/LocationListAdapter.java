/*
 * Shows regions in a RecyclerView, one name per row, and narrows them by a typed search key.
 * setData installs a source list, which is also the shown list until a filter result replaces the
 * shown list. Binding and the item count read only the shown list. A row click first sends a
 * tracking event with the region id, then passes the region name to the listener given at
 * construction.
 */
package com.fendalor.vpn.regions.newlocation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fendalor.vpn.R;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import oman.EventNames;

import sapphirine.Region;

import undid.BaseRequest;
import undid.EventTracker;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.RegionViewHolder>
        implements Filterable {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds every region from setData. Filtering always searches this list, so earlier filters
     * never shrink what later ones can match.
     */
    private List<Region> mSourceRegions = new ArrayList<>();
    /**
     * Holds the rows on screen. Right after setData it is the same list object as mSourceRegions.
     */
    private List<Region> mFilterRegions = new ArrayList<>();
    public LocationListAdapter(Context context, OnItemClickListener onItemClickListener) {
        mContext = context;
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Points both fields at the same list and does not notify. The caller must call
     * notifyDataSetChanged afterwards, as the dialog does after loading.
     */
    public void setData(List<Region> data) {
        mSourceRegions = data;
        mFilterRegions = mSourceRegions;
    }

    @Override
    public void onBindViewHolder(@NonNull RegionViewHolder holder, int position) {
        // A null entry returns early, so the row keeps the text and click listener from its last
        // bind.
        Region region = mFilterRegions.get(position);
        if (null == region) {
            return;
        }
        holder.regionNameView.setText(region.getName());
        // Each bind replaces the row's previous listener. The new one captures this region, so a
        // later click reports the region bound here, not whatever now sits at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegionRequest request = new RegionRequest();
                request.regionId = region.getId();
                // The id is sent under the JSON key "want", set by RegionRequest's annotation,
                // before the listener is told.
                EventTracker.getInstance().send(EventNames.REGION_CLICK, request, RegionRequest.class, null);
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(region.getName());
                }
            }
        });
    }

    @NonNull
    @Override
    public RegionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_reqest_new_location, parent, false);
        return new RegionViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter. performFiltering runs on the Filter's worker thread and
        // reads mSourceRegions there.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String key = charSequence.toString();
                // An empty key restores the full source list. Otherwise matching ignores case and
                // outer whitespace on both sides, so " tok " matches "Tokyo". The result reaches
                // the shown list only in publishResults, on the main thread.
                List<Region> filtered;
                if (key.isEmpty()) {
                    filtered = mSourceRegions;
                } else {
                    List<Region> list = new ArrayList<>();
                    for (Region region : mSourceRegions) {
                        if (region.getName().trim().toLowerCase()
                                .contains(key.trim().toLowerCase())) {
                            list.add(region);
                        }
                    }
                    filtered = list;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps the shown list and redraws every row. The source list is untouched, so
                // clearing the key brings all regions back.
                mFilterRegions = (ArrayList<Region>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return mFilterRegions.size();
    }

    public interface OnItemClickListener {
        void onItemClick(String selectedRegionName);
    }
    public class RegionViewHolder extends RecyclerView.ViewHolder {
        public TextView regionNameView;
        public RegionViewHolder(@NonNull View itemView) {
            super(itemView);
            regionNameView = itemView.findViewById(R.id.request_new_location_item_region_name_tv);
        }
    }

    /**
     * Body of the click event. Gson writes regionId under the name "want".
     */
    private class RegionRequest extends BaseRequest {
        @SerializedName("want")
        public String regionId;
    }
}
