// Stand-in for the shadowsocks fork's BaseService (no registry serves the fork): the service states, and the
// service itself run in-process, with no tunnel. Start goes Connecting then Connected, or Stopped with a message when
// the profile's server is not a valid address; stop goes Stopping then Stopped. It opens a TCP connection to the
// server, sends keep-alive probes over it and counts the bytes sent and received on it; a server that cannot be
// reached leaves it connected with no traffic, as with the real core.
package com.github.shadowsocks.bg;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.BackgroundExecutor;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.preference.MMKVStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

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
    private static final int CONNECT_TIMEOUT = 5000;
    /** Each keep-alive probe's size in bytes, and the pause between probes. */
    private static final int PROBE_SIZE = 1024;
    private static final long PROBE_INTERVAL = 250L;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<ShadowsocksConnection> connections = new CopyOnWriteArrayList<>();
    private static State state = State.Idle;
    private static Profile profile;
    /** The current connect attempt (null when none), and the open connection to the server. */
    private static Object attempt;
    private static Socket socket;
    private static final AtomicLong txBytes = new AtomicLong(), rxBytes = new AtomicLong();
    private static long lastTx, lastRx, lastTime;

    /** The binder handed to bound connections. */
    public static final IShadowsocksService binder = () -> state.ordinal();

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
        MMKVStore.amiens.setProfile(p);
    }

    private static void connect() {
        txBytes.set(0);
        rxBytes.set(0);
        MMKVStore.amiens.putTraffic(0, 0);
        changeState(State.Connecting, null);
        Object token = attempt = new Object();
        Profile p = profile;
        handler.postDelayed(connectedTask, CONNECT_DELAY);
        BackgroundExecutor.get(Core.misbelief.getApp()).execute(() -> open(token, p));
    }

    /** Resolves the server and opens the connection that the probes go over. */
    private static void open(Object token, Profile p) {
        InetSocketAddress address = null;
        try {
            address = new InetSocketAddress(p.getHost(), p.getRemotePort());
        } catch (IllegalArgumentException e) {
            // A port out of range.
        }
        if (address == null || address.isUnresolved()) {
            handler.post(() -> failed(token, "Invalid server " + p.getFormattedAddress()));
            return;
        }
        Socket s = new Socket();
        try {
            s.connect(address, CONNECT_TIMEOUT);
        } catch (IOException e) {
            close(s);
            return;
        }
        handler.post(() -> {
            if (token != attempt) {
                close(s);
                return;
            }
            socket = s;
            BackgroundExecutor.get(Core.misbelief.getApp()).execute(() -> probe(s));
        });
    }

    private static void connected() {
        lastTx = txBytes.get();
        lastRx = rxBytes.get();
        lastTime = SystemClock.elapsedRealtime();
        MMKVStore.amiens.setConnectTime(System.currentTimeMillis());
        changeState(State.Connected, null);
        bandwidthChanged();
    }

    private static void failed(Object token, String msg) {
        if (token != attempt) return;
        cancel();
        changeState(State.Stopped, msg);
    }

    /** Sends a probe, reads back what the server answers, and counts both, until the connection closes. */
    private static void probe(Socket s) {
        byte[] out = new byte[PROBE_SIZE];
        byte[] in = new byte[PROBE_SIZE];
        try {
            OutputStream os = s.getOutputStream();
            InputStream is = s.getInputStream();
            while (!s.isClosed()) {
                os.write(out);
                os.flush();
                txBytes.addAndGet(out.length);
                for (int got = 0; got < out.length; ) {
                    int n = is.read(in);
                    if (n < 0) return;
                    got += n;
                    rxBytes.addAndGet(n);
                }
                Thread.sleep(PROBE_INTERVAL);
            }
        } catch (IOException | InterruptedException e) {
            // The connection was closed by a stop or by the server.
        }
    }

    private static void stopped() {
        MMKVStore.amiens.putTraffic(txBytes.get(), rxBytes.get());
        for (ShadowsocksConnection c : connections) c.trafficPersisted(0L);
        changeState(State.Stopped, null);
    }

    private static final Runnable connectTask = BaseService::connect;
    private static final Runnable connectedTask = BaseService::connected;
    private static final Runnable stoppedTask = BaseService::stopped;

    private static void cancel() {
        attempt = null;
        handler.removeCallbacks(connectTask);
        handler.removeCallbacks(connectedTask);
        handler.removeCallbacks(tick);
        close(socket);
        socket = null;
    }

    private static void close(Socket s) {
        try {
            if (s != null) s.close();
        } catch (IOException e) {
            // Already closed.
        }
    }

    private static void changeState(State s, String msg) {
        state = s;
        MMKVStore.amiens.setState(s);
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
            long tx = txBytes.get(), rx = rxBytes.get(), now = SystemClock.elapsedRealtime();
            long elapsed = Math.max(1, now - lastTime);
            TrafficStats stats = new TrafficStats((tx - lastTx) * 1000 / elapsed, (rx - lastRx) * 1000 / elapsed, rx);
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
}
