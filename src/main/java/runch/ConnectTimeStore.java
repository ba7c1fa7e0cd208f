package runch;

import fortuitism.KeyValueStore;

/**
 * The start time of the current connection, kept in preferences so a recreated home screen keeps it.
 * 0 when cleared.
 */
public class ConnectTimeStore {
    private static final String KEY = "sp_key_vpn_connect_start_time";

    public static long getStartTime() {
        return KeyValueStore.getLong(KEY, 0L);
    }

    public static void setStartTime(long time) {
        KeyValueStore.put(KEY, time);
    }

    public static void clear() {
        KeyValueStore.put(KEY, 0L);
    }
}
