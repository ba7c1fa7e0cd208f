/*
 * Keeps a ConstraintLayout together with its back and action ImageButtons, so callers reach them
 * through final fields instead of view lookups. getRoot returns the layout.
 */
package lanrovan;

import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ButtonBarBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout root;
    public final ImageButton backButton;
    public final ImageButton actionButton;

    public ButtonBarBinding(ConstraintLayout root, ImageButton backButton, ImageButton actionButton) {
        this.root = root;
        this.backButton = backButton;
        this.actionButton = actionButton;
    }

    @Override
    public final View getRoot() {
        return root;
    }

}
