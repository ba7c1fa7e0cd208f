package synfuel.expand;

import android.view.View;

/**
 * A row with a part that opens and closes.
 */
public interface ExpandableItem {
    View getExpandableView();
}
