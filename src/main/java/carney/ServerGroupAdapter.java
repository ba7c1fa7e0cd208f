package carney;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lethargize.amiens_2;

/**
 * Shows single rows and expandable sections in one list, in the manner of Groupie's GroupAdapter.
 * T is the type of the top-level entries: amiens_2 rows or anthurium_2 sections.
 */
public class ServerGroupAdapter<T> extends RecyclerView.Adapter<amiens_2.Holder> {
    private final List<T> entries = new ArrayList<>();
    private final List<amiens_2<?>> rows = new ArrayList<>();

    public void setItems(List<? extends T> items) {
        entries.clear();
        entries.addAll(items);
        for (T entry : entries) {
            if (entry instanceof anthurium_2) {
                ((anthurium_2) entry).onChanged = this::refreshRows;
            }
        }
        refreshRows();
    }

    private void refreshRows() {
        rows.clear();
        for (T entry : entries) {
            if (entry instanceof anthurium_2) {
                ((anthurium_2) entry).collectRows(rows);
            } else {
                rows.add((amiens_2<?>) entry);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).misbelief();
    }

    @NonNull
    @Override
    public amiens_2.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        for (amiens_2<?> row : rows) {
            if (row.misbelief() == viewType) {
                return row.createViewHolder(view);
            }
        }
        throw new IllegalStateException("No row with layout " + viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull amiens_2.Holder holder, int position) {
        ((amiens_2) rows.get(position)).bind(holder, position);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
