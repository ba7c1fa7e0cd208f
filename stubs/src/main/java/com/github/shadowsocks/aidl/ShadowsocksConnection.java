// Stand-in for the shadowsocks fork's ShadowsocksConnection (no registry serves the fork): binds to the
// in-process BaseService. Every service event goes to the fork's fan-out, ixberen.ServiceEventDispatcher
// (callers pass a null callback and read the events from there), and to the callback when one is given.
package com.github.shadowsocks.aidl;

import android.content.Context;

import com.github.shadowsocks.bg.BaseService;

import ixberen.ServiceEventDispatcher;
import ixberen.ServiceListener;

public class ShadowsocksConnection {
    private boolean connectionActive;
    private ServiceListener callback;
    private long bandwidthTimeout;

    /** The in-process service never dies, so there is no death to listen for. */
    public ShadowsocksConnection(boolean listenForDeath) {
    }

    /** Connect. */
    public void connect(Context context, ServiceListener callback) {
        if (connectionActive) return;
        connectionActive = true;
        this.callback = callback;
        BaseService.bind(this);
    }

    /** Disconnect. */
    public void disconnect(Context context) {
        if (connectionActive) BaseService.unbind(this);
        connectionActive = false;
        callback = null;
    }

    /** Bandwidth timeout: traffic is reported every timeout ms while connected; 0 stops the reports. */
    public void setBandwidthTimeout(long timeout) {
        bandwidthTimeout = timeout;
        if (connectionActive) BaseService.bandwidthChanged();
    }

    public long getBandwidthTimeout() {
        return bandwidthTimeout;
    }

    public void serviceConnected(IShadowsocksService service) {
        ServiceEventDispatcher.getInstance().notifyServiceConnected(service);
        if (callback != null) callback.onServiceConnected(service);
    }

    public void stateChanged(BaseService.State state, String profileName, String msg) {
        ServiceEventDispatcher.getInstance().notifyStateChanged(state, profileName, msg);
        if (callback != null) callback.onStateChanged(state, profileName, msg);
    }

    public void trafficUpdated(Long profileId, TrafficStats stats) {
        ServiceEventDispatcher.getInstance().notifyTrafficUpdated(profileId, stats);
        if (callback != null) callback.onTrafficUpdated(profileId, stats);
    }

    public void trafficPersisted(Long profileId) {
        ServiceEventDispatcher.getInstance().notifyBandwidthUpdated(profileId);
        if (callback != null) callback.onBandwidthUpdated(profileId);
    }
}
