package locale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

import fortuitism.KeyValueStore;

/**
 * The language chosen in the app, a language tag kept in KeyValueStore. With none chosen, localization
 * is off and the system language is used.
 */
public final class LocaleHelper {
    private static final String KEY_LANGUAGE = "sp_key_app_language";

    private LocaleHelper() {
    }

    public static boolean isEnabled() {
        return !TextUtils.isEmpty(getLanguage());
    }

    public static String getLanguage() {
        return KeyValueStore.getString(KEY_LANGUAGE, "");
    }

    /** The context with the chosen language, or the context itself when none is chosen. */
    public static Context wrap(Context context) {
        if (!isEnabled()) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(Locale.forLanguageTag(getLanguage()));
        return context.createConfigurationContext(config);
    }

    public static void applyLanguage(Activity activity) {
        Locale.setDefault(Locale.forLanguageTag(getLanguage()));
    }

    /** Recreates the activity when the language changed since it was created with the given one. */
    public static void refreshIfChanged(Activity activity, String language) {
        if (isEnabled() && !getLanguage().equals(language)) {
            activity.recreate();
        }
    }
}
