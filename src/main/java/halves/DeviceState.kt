package halves

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import tellazo.NetworkController
import tellazo.NetworkRequestConfig
import tellazo.NetworkSuccess

/** The device's connection, as the script reads it. */
class ConnectionInfo(private val context: Context) {
    /** "wifi", "cellular", "ethernet", "other" or "none". */
    fun connectionType(): String {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = connectivity?.getNetworkCapabilities(connectivity.activeNetwork) ?: return "none"
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }
}

fun createConnectionInfo(context: Context) = ConnectionInfo(context)

/** Caches the pictures ads show; the ad screens use it. */
class ImageCacheManager(@Suppress("UNUSED_PARAMETER") context: Context, private val networkController: NetworkController) {
    private val pictures = mutableMapOf<String, Bitmap>()

    /** The picture at url, fetched once; null when it cannot be had. */
    suspend fun retrieveBitmap(url: String): Bitmap? = pictures[url] ?: networkController.fetchBitmap(url)?.also { pictures[url] = it }
}

/** Downloads the picture at url; null when the answer is not a 2xx with a picture. */
internal suspend fun NetworkController.fetchBitmap(url: String): Bitmap? = request(
    url, NetworkRequestConfig(timeout = 30_000), "GET", null
) { result -> (result as? NetworkSuccess)?.takeIf { it.code() in 200 until 300 }?.let { BitmapFactory.decodeByteArray(it.bytes, 0, it.bytes.size) } }

/** The dialog an ad screen shows when the connection is lost. */
interface InternetConnectionDialog {
    /** Closes the dialog if it shows. */
    fun notifyClosed()
}

/** The ad screens open no connection dialog yet, so there is none to close. */
class DefaultInternetConnectionDialog : InternetConnectionDialog {
    override fun notifyClosed() {}
}
