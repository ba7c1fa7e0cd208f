package sweetmeat;

/**
 * A pool listener that refreshes before each platform load.
 */
public interface Refreshable {
    void refresh();
}
