/*
 * Static pass-throughs to KeyValueStore: typed reads, object reads decoded from JSON that return
 * def when nothing is stored, and put with asynchronous apply.
 */
package fortuitism;

/** Another name for KeyValueStore. */
public final class SpUtils {
    private SpUtils() {
    }

    public static boolean getBoolean(String key, boolean def) {
        return KeyValueStore.getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return KeyValueStore.getInt(key, def);
    }

    public static <T> T getObject(String key, T def, Class<T> type) {
        return KeyValueStore.get(key, def, type);
    }

    public static void put(String key, Object value) {
        KeyValueStore.put(key, value);
    }
}
