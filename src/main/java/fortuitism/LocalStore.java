/*
 * Static pass-throughs to KeyValueStore under other method names, all reading and writing the same
 * preferences file; KeyValueStore.init has to have run first.
 */
package fortuitism;

/** Another name for KeyValueStore. */
public final class LocalStore {
    private LocalStore() {
    }

    public static boolean getBoolean(String key, boolean def) {
        return KeyValueStore.getBoolean(key, def);
    }

    public static String getString(String key, String def) {
        return KeyValueStore.getString(key, def);
    }

    /**
     * Writes through put with asynchronous apply; a null value removes the key.
     */
    public static void putString(String key, String value) {
        KeyValueStore.put(key, value);
    }

    public static void putValue(String key, Object value, boolean commit) {
        KeyValueStore.put(key, value, commit);
    }

    public static long getLong(String key, long def) {
        return KeyValueStore.getLong(key, def);
    }

    public static void putLong(String key, long value) {
        KeyValueStore.put(key, value);
    }

    /**
     * Returns def when no string is stored under the key; otherwise it decodes the JSON as type.
     */
    public static <T> T getObject(String key, T def, Class<T> type) {
        return KeyValueStore.get(key, def, type);
    }

    /**
     * Always applies asynchronously; saveObject below lets the caller ask for a synchronous
     * commit.
     */
    public static void putObject(String key, Object value) {
        KeyValueStore.putObject(key, value, false);
    }

    public static void saveObject(String key, Object value, boolean commit) {
        KeyValueStore.putObject(key, value, commit);
    }

    public static Object fromJson(String json, Class<?> type) {
        return KeyValueStore.fromJson(json, type);
    }
}
