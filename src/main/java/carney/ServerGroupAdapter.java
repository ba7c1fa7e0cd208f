/*
 * Flattens a mix of single rows and expandable sections into one RecyclerView row list. setItems
 * keeps the top-level entries and hooks each section's change callback, so a toggle rebuilds the
 * flat list and redraws it. A row's layout id serves as its view type, and the first row with that
 * layout makes the holder.
 */
package carney;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lethargize.BindableItem;

/**
 * Shows single rows and expandable sections in one list, in the manner of Groupie's GroupAdapter.
 * T is the type of the top-level entries: BindableItem rows or ExpandableGroup sections.
 */
public class ServerGroupAdapter<T> extends RecyclerView.Adapter<BindableItem.Holder> {
    private final List<T> entries = new ArrayList<>();
    private final List<BindableItem<?>> rows = new ArrayList<>();

    public void setItems(List<? extends T> items) {
        entries.clear();
        entries.addAll(items);
        for (T entry : entries) {
            if (entry instanceof ExpandableGroup) {
                ((ExpandableGroup) entry).onChanged = this::refreshRows;
            }
        }
        refreshRows();
    }

    private void refreshRows() {
        rows.clear();
        for (T entry : entries) {
            if (entry instanceof ExpandableGroup) {
                ((ExpandableGroup) entry).collectRows(rows);
            } else {
                // Any entry that is not a section must be a BindableItem, or this cast throws.
                rows.add((BindableItem<?>) entry);
            }
        }
        // The whole list redraws, since no per-row change is tracked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getLayout();
    }

    @NonNull
    @Override
    public BindableItem.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Rows that share a layout all get a holder made by the first such row.
        for (BindableItem<?> row : rows) {
            if (row.getLayout() == viewType) {
                return row.createViewHolder(view);
            }
        }
        throw new IllegalStateException("No row with layout " + viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BindableItem.Holder holder, int position) {
        ((BindableItem) rows.get(position)).bind(holder, position);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
