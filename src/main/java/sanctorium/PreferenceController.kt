/*
 * Registers a listener on the app's default preferences file at construction and passes each
 * changed key to every function in its listeners list; DefaultPreferenceController gets this
 * behaviour by inheritance.
 */
package sanctorium

import android.content.Context
import android.content.SharedPreferences
import galtalio.JsEngine
import kotlinx.coroutines.CoroutineScope

/** Watches the app's default preferences and tells its listeners of each changed key. */
open class PreferencesChangeObserver(private val context: Context) : SharedPreferences.OnSharedPreferenceChangeListener {
    val listeners = mutableListOf<(String?) -> Unit>()

    init {
        // Registering in init makes the observer live before any listener is added, so changes
        // made before then reach nobody.
        sharedPreferences().registerOnSharedPreferenceChangeListener(this)
    }

    fun sharedPreferences(): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // The key may be null, as its type allows; it is passed on unchanged.
        listeners.forEach { it(key) }
    }
}

interface PreferenceController

internal class DefaultPreferenceController(
    context: Context,
    @Suppress("UNUSED_PARAMETER") jsEngine: JsEngine,
    @Suppress("UNUSED_PARAMETER") scope: CoroutineScope,
) : PreferencesChangeObserver(context), PreferenceController

/** The script's own storage. */
internal class LocalStorageController(@Suppress("UNUSED_PARAMETER") context: Context, @Suppress("UNUSED_PARAMETER") jsEngine: JsEngine)
