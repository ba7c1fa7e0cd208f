package carney;

import java.util.ArrayList;
import java.util.List;

import lethargize.amiens_2;

/**
 * A header row with the rows below it, in the manner of Groupie's ExpandableGroup. The rows below
 * are shown only while the section is expanded.
 */
public class anthurium_2 {
    private final amiens_2<?> header;
    private final List<amiens_2<?>> children = new ArrayList<>();
    private boolean expanded;
    /** Set by the adapter that shows this section, so a toggle refreshes the list. */
    Runnable onChanged;

    public anthurium_2(amiens_2<?> header, boolean expanded) {
        this.header = header;
        this.expanded = expanded;
        if (header instanceof laryngoscopic_2) {
            ((laryngoscopic_2) header).melvelia(this);
        }
    }

    public void addItem(amiens_2<?> item) {
        children.add(item);
    }

    /** Toggles between expanded and collapsed. */
    public void causse() {
        expanded = !expanded;
        if (onChanged != null) {
            onChanged.run();
        }
    }

    /** Whether the section is expanded. */
    public boolean pipestone() {
        return expanded;
    }

    void collectRows(List<amiens_2<?>> rows) {
        rows.add(header);
        if (expanded) {
            rows.addAll(children);
        }
    }
}
