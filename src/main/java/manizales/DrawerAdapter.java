/*
 * Shows a drawer list of item ids, each as a title looked up from its id. A tap passes that row's
 * id to the current listener. setItems replaces the whole list and redraws every row.
 */
package manizales;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import adjectivally.DrawerItems;

import com.fendalor.vpn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's rows: one title per item id; a tap hands the id to the listener.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int id);
    }

    /**
     * Holds drawer item ids rather than titles, and titleOf maps each id to a string resource.
     */
    private final List<Integer> items = new ArrayList<>();
    private OnItemClickListener listener;

    public void setItems(List<Integer> ids) {
        items.clear();
        items.addAll(ids);
        // Redraws every row, since the list is replaced as a whole.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawer_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        int id = items.get(position);
        holder.title.setText(titleOf(id));
        // The id is captured when the row is bound. The listener is read when the tap happens, so
        // a listener set later still receives taps, and no listener means taps are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Any id other than PROXY, RATE or FAQ gets the about title.
     */
    private static int titleOf(int id) {
        switch (id) {
            case DrawerItems.PROXY:
                return R.string.drawer_app_proxy;
            case DrawerItems.RATE:
                return R.string.drawer_rate_us;
            case DrawerItems.FAQ:
                return R.string.drawer_faq;
            default:
                return R.string.drawer_about;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_drawer_item_title);
        }
    }
}
