// Stand-in for the shadowsocks fork's BaseService (no registry serves the fork): the service states, and the
// service itself run in-process on the main thread, with no tunnel. Start goes Connecting then Connected, stop
// goes Stopping then Stopped, and while Connected it counts the device's traffic since the connect.
package com.github.shadowsocks.bg;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.aidl.amiens_2;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.preference.MMKVStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BaseService {

    public enum State {
        Idle, Connecting(true), Connected(true), Stopping, Stopped;

        private final boolean canStop;

        State() {
            this(false);
        }

        State(boolean canStop) {
            this.canStop = canStop;
        }

        public boolean getCanStop() {
            return canStop;
        }
    }

    private static final long CONNECT_DELAY = 1000L;
    private static final long STOP_DELAY = 500L;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<ShadowsocksConnection> connections = new CopyOnWriteArrayList<>();
    private static State state = State.Idle;
    private static Profile profile;
    private static long baseTx, baseRx, lastTx, lastRx, lastTime;

    /** The binder handed to bound connections. */
    public static final amiens_2 binder = () -> state.ordinal();

    private BaseService() {
    }

    public static void start(Profile p) {
        handler.post(() -> {
            if (state != State.Idle && state != State.Stopped) return;
            use(p);
            connect();
        });
    }

    /** Switches to another profile: a running service restarts without passing Stopped. */
    public static void reload(Profile p) {
        handler.post(() -> {
            use(p);
            if (state == State.Idle || state == State.Stopped) {
                connect();
            } else if (state.getCanStop()) {
                cancel();
                changeState(State.Stopping, null);
                handler.postDelayed(connectTask, STOP_DELAY);
            }
        });
    }

    public static void stop() {
        handler.post(() -> {
            if (!state.getCanStop()) return;
            cancel();
            changeState(State.Stopping, null);
            handler.postDelayed(stoppedTask, STOP_DELAY);
        });
    }

    private static void use(Profile p) {
        profile = p;
        MMKVStore.amiens.misbelief(p);
    }

    private static void connect() {
        baseTx = deviceTx();
        baseRx = deviceRx();
        MMKVStore.amiens.putTraffic(0, 0);
        changeState(State.Connecting, null);
        handler.postDelayed(connectedTask, CONNECT_DELAY);
    }

    private static void connected() {
        lastTx = deviceTx();
        lastRx = deviceRx();
        lastTime = SystemClock.elapsedRealtime();
        MMKVStore.amiens.drought(System.currentTimeMillis());
        changeState(State.Connected, null);
        bandwidthChanged();
    }

    private static void stopped() {
        MMKVStore.amiens.putTraffic(Math.max(0, deviceTx() - baseTx), Math.max(0, deviceRx() - baseRx));
        for (ShadowsocksConnection c : connections) c.trafficPersisted(0L);
        changeState(State.Stopped, null);
    }

    private static final Runnable connectTask = BaseService::connect;
    private static final Runnable connectedTask = BaseService::connected;
    private static final Runnable stoppedTask = BaseService::stopped;

    private static void cancel() {
        handler.removeCallbacks(connectTask);
        handler.removeCallbacks(connectedTask);
        handler.removeCallbacks(tick);
    }

    private static void changeState(State s, String msg) {
        state = s;
        MMKVStore.amiens.wen(s);
        String name = profile == null ? null : profile.getName();
        for (ShadowsocksConnection c : connections) c.stateChanged(s, name, msg);
    }

    public static void bind(ShadowsocksConnection c) {
        connections.add(c);
        handler.post(() -> {
            if (connections.contains(c)) c.serviceConnected(binder);
        });
        bandwidthChanged();
    }

    /** When the last connection leaves a stopped service, the service is gone and the next bind finds a new one. */
    public static void unbind(ShadowsocksConnection c) {
        connections.remove(c);
        if (connections.isEmpty() && state == State.Stopped) state = State.Idle;
    }

    /** Restarts the traffic ticks at the shortest bandwidth timeout of the bound connections. */
    public static void bandwidthChanged() {
        handler.removeCallbacks(tick);
        if (state == State.Connected && timeout() > 0) handler.postDelayed(tick, timeout());
    }

    private static long timeout() {
        long t = 0;
        for (ShadowsocksConnection c : connections) {
            long ct = c.getBandwidthTimeout();
            if (ct > 0 && (t == 0 || ct < t)) t = ct;
        }
        return t;
    }

    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != State.Connected) return;
            long tx = deviceTx(), rx = deviceRx(), now = SystemClock.elapsedRealtime();
            long elapsed = Math.max(1, now - lastTime);
            TrafficStats stats = new TrafficStats((tx - lastTx) * 1000 / elapsed, (rx - lastRx) * 1000 / elapsed,
                    rx - baseRx);
            lastTx = tx;
            lastRx = rx;
            lastTime = now;
            for (ShadowsocksConnection c : connections) {
                if (c.getBandwidthTimeout() > 0) c.trafficUpdated(0L, stats);
            }
            long t = timeout();
            if (t > 0) handler.postDelayed(this, t);
        }
    };

    /** The device's byte counters: with the VPN up, all of the device's traffic goes through it. */
    private static long deviceTx() {
        return Math.max(0, android.net.TrafficStats.getTotalTxBytes());
    }

    private static long deviceRx() {
        return Math.max(0, android.net.TrafficStats.getTotalRxBytes());
    }
}
