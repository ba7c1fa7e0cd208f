/*
 * Downloads an image through the network controller, saves it with the delegated image saver under
 * a timestamped name, and shows a toast with the outcome. Toast and save behavior come from the
 * injected handlers through Kotlin delegation, and the secondary constructor supplies a default
 * toast handler and a MediaStore-based saver.
 */
package halves

import android.content.Context
import android.graphics.Bitmap
import android.webkit.URLUtil
import java.text.SimpleDateFormat
import java.util.Date
import com.fendalor.vpn.R
import tellazo.NetworkController

class ImageDownloader(
    private val context: Context,
    private val toastHandler: ToastHandler,
    private val networkController: NetworkController,
    private val imageSaver: ImageSaver
)
    : ToastHandler by toastHandler,
    ImageSaver by imageSaver {

    /**
     * Downloads the picture at url and saves it to Downloads under fileNameFor(url), then tells
     * the user whether it was saved.
     */
    suspend fun storePicture(url: String): Boolean {
        // A null bitmap counts as failure, so nothing is saved and the not-saved message is shown.
        val picture = networkController.fetchBitmap(url)
        if (picture != null) {
            saveImage(picture, fileNameFor(url))
        }
        showToast(context, context.getString(if (picture != null) R.string.hyprmx_picture_saved else R.string.hyprmx_picture_not_saved))
        return picture != null
    }

    companion object {
        fun fileNameFor(url: String): String {
            var fileName = URLUtil.guessFileName(url, null, null)
            try {
                // For example, photo.jpg becomes photo-<yyyyMMdd_HHmmss>.jpg. A name with no dot
                // yields the whole name as both base and extension, so file becomes
                // file-<timestamp>.file.
                val baseName = fileName.substringBeforeLast('.')
                val format = SimpleDateFormat("yyyyMMdd_HHmmss")
                val date = format.format(Date())
                val extension = fileName.substringAfterLast('.')
                fileName = "$baseName-$date.$extension"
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
