/*
 * Callbacks ServiceEventDispatcher invokes on its caller's thread; implementers must supply all
 * seven, even those they ignore.
 */
package ixberen;

import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.bg.BaseService;

public interface ServiceListener {
    void onRestart();
    void onServiceConnected(IShadowsocksService service);
    void onConnectionChanged(boolean registered);
    void onStateChanged(BaseService.State state, String profileName, String msg);
    void onTrafficUpdated(Long profileId, TrafficStats stats);
    void onBandwidthUpdated(Long profileId);
    void onAlert();
}
