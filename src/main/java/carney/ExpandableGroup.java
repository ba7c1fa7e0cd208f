package carney;

import java.util.ArrayList;
import java.util.List;

import lethargize.BindableItem;

/**
 * A header row with the rows below it, in the manner of Groupie's ExpandableGroup. The rows below
 * are shown only while the section is expanded.
 */
public class ExpandableGroup {
    private final BindableItem<?> header;
    private final List<BindableItem<?>> children = new ArrayList<>();
    private boolean expanded;
    /** Set by the adapter that shows this section, so a toggle refreshes the list. */
    Runnable onChanged;

    public ExpandableGroup(BindableItem<?> header, boolean expanded) {
        this.header = header;
        this.expanded = expanded;
        if (header instanceof ExpandableItem) {
            ((ExpandableItem) header).setExpandableGroup(this);
        }
    }

    public void addItem(BindableItem<?> item) {
        children.add(item);
    }

    /** Toggles between expanded and collapsed. */
    public void onToggleExpanded() {
        expanded = !expanded;
        if (onChanged != null) {
            onChanged.run();
        }
    }

    /** Whether the section is expanded. */
    public boolean isExpanded() {
        return expanded;
    }

    void collectRows(List<BindableItem<?>> rows) {
        rows.add(header);
        if (expanded) {
            rows.addAll(children);
        }
    }
}
