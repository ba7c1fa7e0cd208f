// Stand-in for the shadowsocks fork's TrafficStats (no registry serves the fork): rates in bytes per second and
// the bytes received since the connect.
package com.github.shadowsocks.aidl;

public class TrafficStats {
    private final long txRate;
    private final long rxRate;
    private final long rxTotal;

    public TrafficStats(long txRate, long rxRate, long rxTotal) {
        this.txRate = txRate;
        this.rxRate = rxRate;
        this.rxTotal = rxTotal;
    }

    /** Upload rate. */
    public long getTxRate() {
        return txRate;
    }

    /** Download rate. */
    public long getRxRate() {
        return rxRate;
    }

    /** Bytes received since the connect. */
    public long getRxTotal() {
        return rxTotal;
    }
}
