package transitively;

/** The server group of the connect in progress, set by babu.ConnectionManager. */
public final class ConnectState {
    public static String groupInfo;
    public static String groupType;

    private ConnectState() {
    }

    /**
     * Called when a page is opened from the home screen, before its scene ad. Nothing in the tree
     * tells what it records, so it does nothing.
     */
    public static void onPageOpened() {
    }
}
