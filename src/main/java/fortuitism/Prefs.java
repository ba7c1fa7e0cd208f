package fortuitism;

/** Another name for KeyValueStore. */
public final class Prefs {
    private Prefs() {
    }

    public static void put(String key, Object value) {
        KeyValueStore.put(key, value);
    }
}
