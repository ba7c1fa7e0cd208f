package aryan;

import muddy.CloudConfigManager;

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
     * A connect the user started with no time left gets the normal free amount, so it can run; then the balance
     * runs down.
     */
    public void onConnected(boolean userConnect) {
        VpnTimeManager timeManager = VpnTimeManager.getInstance();
        if (userConnect && !timeManager.isCounting() && timeManager.getRemainingTimeMillis() <= 0) {
            timeManager.addTime(CloudConfigManager.getInstance().getCloudConfig().getVpnTimeNormalSec());
        }
        timeManager.startCounting();
    }

    public void onIdle() {
        VpnTimeManager.getInstance().stopCounting();
    }

    /** A switch to another server keeps counting; the time used so far is written off. */
    public void onReconnect() {
        VpnTimeManager.getInstance().settle();
    }
}
