package applist;

/**
 * Told after the user changes which apps go through the proxy.
 */
public interface OnSelectionChangedListener {
    void onSelectionChanged();
}
