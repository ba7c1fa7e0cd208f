package configloader

import android.content.Context
import com.bribeza.networklibrary.common.model.HttpConfigSet
import com.google.gson.Gson
import java.io.IOException

/** Reads the HTTP configs that the app ships in its assets. */
object HttpConfigLoader {
    private const val CONFIG_ASSET = "http_config.json"

    /** One config set serves every channel. */
    fun readConfigs(context: Context, channel: String?): HttpConfigSet =
        context.assets.open(CONFIG_ASSET).reader().use { Gson().fromJson(it, HttpConfigSet::class.java) }

    /** The bytes of the named asset, or null when it cannot be read. */
    fun readTokenBytes(context: Context, name: String): ByteArray? =
        try {
            context.assets.open(name).use { it.readBytes() }
        } catch (e: IOException) {
            null
        }
}
