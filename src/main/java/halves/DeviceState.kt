package halves

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import tellazo.NetworkController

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
class ImageCacheManager(@Suppress("UNUSED_PARAMETER") context: Context, @Suppress("UNUSED_PARAMETER") networkController: NetworkController)

/** The dialog an ad screen shows when the connection is lost. */
interface InternetConnectionDialog

class DefaultInternetConnectionDialog : InternetConnectionDialog
