package synfuel.expand;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps at most one row of a list open: opening a row closes the one open before.
 */
public class ExpandController<VH extends RecyclerView.ViewHolder & ExpandableItem> {
    private int openedPosition = -1;

    /**
     * Shows the row open or closed as it was left, for a holder bound to a new position.
     */
    public void bind(VH holder, int position) {
        holder.getExpandableView().setVisibility(position == openedPosition ? View.VISIBLE : View.GONE);
    }

    public void toggle(VH holder, ExpandCallback callback) {
        int position = holder.getAdapterPosition();
        if (position == openedPosition) {
            openedPosition = -1;
            holder.getExpandableView().setVisibility(View.GONE);
            callback.onExpandChanged(holder, false);
            return;
        }
        int previous = openedPosition;
        openedPosition = position;
        holder.getExpandableView().setVisibility(View.VISIBLE);
        callback.onExpandChanged(holder, true);

        if (previous != -1 && holder.itemView.getParent() instanceof RecyclerView) {
            RecyclerView.ViewHolder old = ((RecyclerView) holder.itemView.getParent()).findViewHolderForAdapterPosition(previous);
            if (old instanceof ExpandableItem) {
                ((ExpandableItem) old).getExpandableView().setVisibility(View.GONE);
                callback.onExpandChanged(old, false);
            }
        }
    }
}
