/*
 * String reads and writes passed to KeyValueStore; putString applies asynchronously, and a null
 * value removes the key.
 */
package fortuitism;

/** Another name for KeyValueStore. */
public final class PrefsStore {
    private PrefsStore() {
    }

    public static String getString(String key, String def) {
        return KeyValueStore.getString(key, def);
    }

    public static void putString(String key, String value) {
        KeyValueStore.put(key, value);
    }
}
