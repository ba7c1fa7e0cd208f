package fortuitism;

/** Another name for KeyValueStore. */
public final class SpUtils {
    private SpUtils() {
    }

    public static boolean getBoolean(String key, boolean def) {
        return KeyValueStore.getBoolean(key, def);
    }

    public static void put(String key, Object value) {
        KeyValueStore.put(key, value);
    }
}
