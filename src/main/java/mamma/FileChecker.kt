/*
 * Reports whether config.json exists in the app's internal files directory, building the path once
 * and caching it.
 */
package mamma

import android.content.Context
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ioDispatcher is used only for the path lookup; the secondary constructor sets it to
 * Dispatchers.IO.
 */
public class FileChecker(
    public val applicationContext: Context,
    public val ioDispatcher: CoroutineDispatcher
) : StorageHelper {
    public constructor(applicationContext: Context):
            this(applicationContext, Dispatchers.IO)
    override suspend fun fileExists(): Boolean {
        val path = withContext(ioDispatcher) {
            getPath()
        }
        return File(path).exists()
    }
    /**
     * The first call stores "<filesDir>/config.json" in filePath, and later calls return that
     * stored string.
     */
    private fun getPath() : String {
        if(filePath == null) {
            val dir = applicationContext?.filesDir
            filePath = "${dir?.path}/config.json"
        }
        return filePath ?: ""
    }
    private var filePath: String? = null
}
