package slurp;

/** What the hot splash knows of the VPN: whether it is connected, and the country it exits in. */
public final class VpnStatus {
    private static boolean connected;
    private static String country;

    private VpnStatus() {
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setConnected(boolean connected) {
        VpnStatus.connected = connected;
    }

    public static void setCountry(String country) {
        VpnStatus.country = country;
    }
}
