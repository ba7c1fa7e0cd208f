package synfuel.expand;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a row opens (true) or closes (false).
 */
public interface ExpandCallback {
    void onExpandChanged(RecyclerView.ViewHolder holder, boolean isExpand);
}
