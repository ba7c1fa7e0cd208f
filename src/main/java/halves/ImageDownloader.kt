package halves

import android.content.Context
import android.graphics.Bitmap
import android.webkit.URLUtil
import java.text.SimpleDateFormat
import java.util.Date
import tellazo.NetworkController

/**
 * Toast and save calls are forwarded to the injected handler and saver.
 */
class ImageDownloader(
    context: Context,
    private val toastHandlerHandler: ToastHandler,
    private val networkController: NetworkController,
    private val saveImage: ImageSaver
)
    : ToastHandler by toastHandlerHandler,
    ImageSaver by saveImage {

    companion object {
        /**
         * Puts a timestamp before the extension, e.g. image.jpg becomes image-yyyyMMdd_HHmmss.jpg,
         * with the pattern filled in.
         */
        fun fileNameFor(url: String): String {
            var fileName = URLUtil.guessFileName(url, null, null)
            try {
                val part1 = fileName.substringBeforeLast('.')
                val format = SimpleDateFormat("yyyyMMdd_HHmmss")
                val date = format.format(Date())
                val part2 = fileName.substringAfterLast('.')
                fileName = "$part1-$date.$part2"
            } catch (e: Exception) {
            }
            return fileName
        }
    }

    constructor(
        context: Context,
        networkController: NetworkController,
    ) : this (
        context,
        DefaultToastHandler(),
        networkController,
        MediaStoreImageSaver(context)
    )
}
