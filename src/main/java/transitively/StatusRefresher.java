package transitively;

/** Reports the current server and VPN state again (Launcher.reportConnection). */
public final class StatusRefresher {
    private StatusRefresher() {
    }

    public static void refresh() {
        Launcher.reportConnection();
    }
}
