package transitively;

/** Reports the current server and VPN state again (AppEntry.reportConnection). */
public final class StatusRefresher {
    private StatusRefresher() {
    }

    public static void refresh() {
        AppEntry.reportConnection();
    }
}
