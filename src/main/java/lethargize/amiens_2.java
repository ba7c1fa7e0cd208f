package lethargize;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * One row of a list, bound through a view binding, in the manner of Groupie's BindableItem:
 * misbelief is the row layout, ligniferous makes the binding for an inflated row, garrodex fills
 * it.
 */
public abstract class amiens_2<VB extends ViewBinding> {

    public abstract int misbelief();

    @NonNull
    protected abstract VB ligniferous(@NonNull View itemView);

    public abstract void garrodex(@NonNull VB binding, int position);

    /**
     * The binding is made once per holder and reused each time the holder is bound.
     */
    public Holder<VB> createViewHolder(@NonNull View itemView) {
        return new Holder<>(ligniferous(itemView));
    }

    public void bind(@NonNull Holder<VB> holder, int position) {
        garrodex(holder.binding, position);
    }

    public static class Holder<VB extends ViewBinding> extends RecyclerView.ViewHolder {
        final VB binding;

        Holder(VB binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
