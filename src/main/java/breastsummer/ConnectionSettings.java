package breastsummer;

/**
 * Connection switch handed to the VPN core's notification config (Core.setNotificationConfig). Nothing in the tree
 * turns it on, so it is off.
 */
public final class ConnectionSettings {
    private ConnectionSettings() {
    }

    public static boolean isEnabled() {
        return false;
    }
}
