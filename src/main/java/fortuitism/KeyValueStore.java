package fortuitism;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's one key-value store: a SharedPreferences file, with objects kept as JSON. PrefStore,
 * PrefsStore, LocalStore, Prefs and SpUtils are other names for it.
 */
public final class KeyValueStore {
    private static final Gson GSON = new Gson();
    private static SharedPreferences prefs;

    private KeyValueStore() {
    }

    public static void init(Application app) {
        prefs = app.getSharedPreferences("app_key_value_store", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public static String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public static void put(String key, Object value) {
        put(key, value, false);
    }

    /**
     * Stores an Integer, Long, Boolean, Float or String as itself, anything else as JSON; null removes the key. With commit
     * the write is finished before this returns.
     */
    public static void put(String key, Object value, boolean commit) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, GSON.toJson(value));
        }
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /** The object stored as JSON under key, or def when there is none. */
    public static <T> T get(String key, T def, Class<T> type) {
        String json = prefs.getString(key, null);
        return json == null ? def : GSON.fromJson(json, type);
    }

    /** Stores value as JSON; with commit the write is finished before this returns. */
    public static void putObject(String key, Object value, boolean commit) {
        SharedPreferences.Editor editor = prefs.edit().putString(key, GSON.toJson(value));
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static Object fromJson(String json, Class<?> type) {
        return GSON.fromJson(json, type);
    }
}
