package tellazo

import android.content.Context
import halves.Failure
import halves.NetworkResult
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The timeout of a request, in milliseconds. */
class NetworkRequestConfig(val timeout: Int)

/** An HTTP answer, whatever its status. */
class NetworkSuccess(private val status: Int, val bytes: ByteArray) : NetworkResult() {
    fun code() = status

    val body: String
        get() = String(bytes, Charsets.UTF_8)
}

/** HTTP requests for the ad SDK. */
class NetworkController(@Suppress("UNUSED_PARAMETER") context: Context) {
    /**
     * Sends the request on the IO dispatcher and hands its result to transform: a NetworkSuccess
     * for any HTTP answer, a Failure when none came.
     */
    suspend fun <T> request(
        url: String,
        config: NetworkRequestConfig,
        method: String,
        body: String?,
        transform: (NetworkResult) -> T,
    ): T = transform(withContext(Dispatchers.IO) {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = config.timeout
            connection.readTimeout = config.timeout
            connection.requestMethod = method
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            val status = connection.responseCode
            val stream = if (status < 400) connection.inputStream else connection.errorStream
            NetworkSuccess(status, stream?.use { it.readBytes() } ?: ByteArray(0)).also { connection.disconnect() }
        } catch (e: IOException) {
            Failure(e.toString(), -1, e)
        }
    })
}

/** The script's HTTP requests. */
interface JSNetworkController {
    fun request(id: String, url: String, method: String, body: String?, timeoutMs: Int, callback: String)
}
