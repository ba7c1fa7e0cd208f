package applist;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads values kept in an older preferences file.
 */
public class LegacyPrefs {
    private final SharedPreferences prefs;

    public LegacyPrefs(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is not set.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }
}
