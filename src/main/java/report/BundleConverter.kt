package report

import android.os.Bundle

/** Turns a Bundle into a map of its values, nested bundles into nested maps, as event values are sent. */
object BundleConverter {
    fun convert(bundle: Bundle): Map<String, Any?> =
        bundle.keySet().associateWith { key ->
            @Suppress("DEPRECATION")
            val value = bundle.get(key)
            if (value is Bundle) convert(value) else value
        }
}
