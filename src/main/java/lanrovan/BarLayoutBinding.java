/*
 * Holds the views of a ConstraintLayout that nests a ButtonBarBinding as top and a TitleBarBinding
 * as bottom. getRoot hands the outer layout to ViewBinding users.
 */
package lanrovan;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class BarLayoutBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout root;
    public final ButtonBarBinding top;
    public final TitleBarBinding bottom;

    public BarLayoutBinding(ConstraintLayout root, ButtonBarBinding top, TitleBarBinding bottom) {
        this.root = root;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public final View getRoot() {
        return root;
    }

}
