package aryan;

import vpntime.VpnTimeManager;

/**
 * Ties the VPN time balance to the connection shown on the home screen: it runs down while connected.
 */
public class SessionTracker {

    private static class InstanceHolder {
        private static final SessionTracker INSTANCE = new SessionTracker();
    }

    public static SessionTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SessionTracker() {
    }

    /**
     * Runs the balance down from this connect on; a connect grants no time, so with none left it runs out at once.
     * Time comes from the free-time credit, the reward videos and the VIP unlock.
     */
    public void onConnected(boolean userConnect) {
        VpnTimeManager.getInstance().startCounting();
    }

    public void onIdle() {
        VpnTimeManager.getInstance().stopCounting();
    }

    /** A switch to another server keeps counting; the time used so far is written off. */
    public void onReconnect() {
        VpnTimeManager.getInstance().settle();
    }
}
