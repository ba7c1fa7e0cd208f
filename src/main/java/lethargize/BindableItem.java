package lethargize;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * One row of a list, bound through a view binding, in the manner of Groupie's BindableItem:
 * getLayout is the row layout, initializeViewBinding makes the binding for an inflated row, bind fills
 * it.
 */
public abstract class BindableItem<VB extends ViewBinding> {

    public abstract int getLayout();

    @NonNull
    protected abstract VB initializeViewBinding(@NonNull View itemView);

    public abstract void bind(@NonNull VB binding, int position);

    /**
     * The binding is made once per holder and reused each time the holder is bound.
     */
    public Holder<VB> createViewHolder(@NonNull View itemView) {
        return new Holder<>(initializeViewBinding(itemView));
    }

    public void bind(@NonNull Holder<VB> holder, int position) {
        bind(holder.binding, position);
    }

    public static class Holder<VB extends ViewBinding> extends RecyclerView.ViewHolder {
        final VB binding;

        Holder(VB binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
