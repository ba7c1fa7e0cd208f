package carney;

import androidx.annotation.NonNull;

/**
 * A row that heads an expandable section, in the manner of Groupie's ExpandableItem: the section
 * hands itself over so the row can read and toggle its state.
 */
public interface ExpandableItem {
    void setExpandableGroup(@NonNull ExpandableGroup group);
}
