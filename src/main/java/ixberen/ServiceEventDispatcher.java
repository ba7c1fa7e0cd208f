/*
 * Process-wide singleton that passes service events to every registered ServiceListener. Each
 * notify method walks the list in registration order and calls the matching callback synchronously
 * on the caller's thread. A slow listener therefore delays the ones after it, and a listener that
 * throws stops delivery to them.
 */
package ixberen;

import androidx.annotation.NonNull;

import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.bg.BaseService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServiceEventDispatcher {
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a listener may register or unregister from
     * inside a callback without ConcurrentModificationException. Duplicates are kept, so a
     * listener registered twice is called twice per event.
     */
    private List<ServiceListener> listeners = new CopyOnWriteArrayList<>();
    private ServiceEventDispatcher() {}

    public void notifyAlert() {
        for (ServiceListener listener : listeners) {
            listener.onAlert();
        }
    }

    public void notifyConnectionChanged(boolean registered) {
        for (ServiceListener listener : listeners) {
            listener.onConnectionChanged(registered);
        }
    }

    public void notifyTrafficUpdated(Long profileId, TrafficStats stats) {
        for (ServiceListener listener : listeners) {
            listener.onTrafficUpdated(profileId, stats);
        }
    }

    public void notifyBandwidthUpdated(Long profileId) {
        for (ServiceListener listener : listeners) {
            listener.onBandwidthUpdated(profileId);
        }
    }

    public void notifyServiceConnected(IShadowsocksService service) {
        for (ServiceListener listener : listeners) {
            listener.onServiceConnected(service);
        }
    }

    public void notifyRestart() {
        for (ServiceListener listener : listeners) {
            listener.onRestart();
        }
    }

    public void notifyStateChanged(BaseService.State state, String profileName, String msg) {
        for (ServiceListener listener : listeners) {
            listener.onStateChanged(state, profileName, msg);
        }
    }


    //Singleton Holder Pattern 单例的持有者模式
    private static class InstanceHolder {
        /**
         * The holder class is only initialized on the first getInstance call, and JVM class
         * initialization builds exactly one instance.
         */
        private static final ServiceEventDispatcher INSTANCE = new ServiceEventDispatcher();
        static ServiceEventDispatcher get() {
            return INSTANCE;
        }

    }

    public static ServiceEventDispatcher getInstance() {
        return ServiceEventDispatcher.InstanceHolder.get();
    }


    public void registerListener(@NonNull ServiceListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(@NonNull ServiceListener listener) {
        // Removes one occurrence matched by equals; an unregistered listener is ignored.
        listeners.remove(listener);
    }
}
