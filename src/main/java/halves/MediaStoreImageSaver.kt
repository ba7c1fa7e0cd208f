/*
 * Saves bitmaps into the shared Downloads collection. On Android Q and later it inserts a
 * MediaStore row with a display name, MIME type and relative path, writes the compressed bitmap to
 * the returned URI, then asks the media scanner to index it. Earlier versions call the interface's
 * saveBitmap on the IO dispatcher.
 */
package halves

import android.annotation.TargetApi
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaStoreImageSaver(private val context: Context) : ImageSaver {

    @TargetApi(Build.VERSION_CODES.Q)
    private fun saveToDownloads(fileName: String, bitmap: Bitmap) {
        val file = File(fileName)
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)

        val uri = Uri.fromFile(file)
        // The extension is read from a file URI built from the name. The MIME type is looked up
        // from that extension and stays null when the extension is unknown.
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        values.put(MediaStore.MediaColumns.MIME_TYPE, fileExtension?.let {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)})

        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)

        val contentResolver = context.contentResolver
        val downloads = contentResolver.insert(
            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
            values
        )
        // If insert returns null, nothing is written or scanned.
        downloads?.let {
            contentResolver.openOutputStream(it)?.use { os ->
                bitmap.compress(if (fileExtension.equals("png", ignoreCase = true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100, os)
                os.flush()
            }

            MediaScannerConnection.scanFile(
                context,
                arrayOf(file.toString()),
                null,
            ) { path, _ -> onScanCompleted(path) }
        }
    }

    private fun onScanCompleted(path: String) {
        HyprMXLog.d("Scanned media file: -> $path")
    }

    override suspend fun saveImage(image: Bitmap, fileName: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToDownloads(fileName, image)
        } else {
            withContext(Dispatchers.IO) {
                saveBitmap(image, fileName)
            }
        }
    }
}
