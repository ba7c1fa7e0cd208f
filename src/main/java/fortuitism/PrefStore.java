/*
 * Static pass-throughs to KeyValueStore. put applies asynchronously, so a later read in this
 * process sees the new value before it reaches disk.
 */
package fortuitism;

/** Another name for KeyValueStore. */
public final class PrefStore {
    private PrefStore() {
    }

    public static int getInt(String key, int def) {
        return KeyValueStore.getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return KeyValueStore.getLong(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return KeyValueStore.getBoolean(key, def);
    }

    public static void put(String key, Object value) {
        KeyValueStore.put(key, value);
    }
}
