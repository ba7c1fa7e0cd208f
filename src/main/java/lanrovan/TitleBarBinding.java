/*
 * Groups a ConstraintLayout with its title TextView and close ImageButton as final fields set once
 * in the constructor. getRoot exposes the layout for ViewBinding, as the other bar bindings do.
 */
package lanrovan;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TitleBarBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout root;
    public final TextView title;
    public final ImageButton closeButton;

    public TitleBarBinding(ConstraintLayout root, TextView title, ImageButton closeButton) {
        this.root = root;
        this.title = title;
        this.closeButton = closeButton;
    }

    @Override
    public final View getRoot() {
        return root;
    }

}
