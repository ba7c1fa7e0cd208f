package halves

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.widget.Toast
import java.io.File

interface ToastHandler {
    fun showToast(context: Context, message: String)
}

class DefaultToastHandler : ToastHandler {
    override fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

interface ImageSaver {
    suspend fun saveImage(image: Bitmap, fileName: String)

    /** Writes the picture into the public Downloads folder, the way before Android 10: a PNG for a .png name, else a JPEG. */
    fun saveBitmap(image: Bitmap, fileName: String) {
        @Suppress("DEPRECATION")
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        downloads.mkdirs()
        val format = if (fileName.endsWith(".png", ignoreCase = true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        File(downloads, fileName).outputStream().use { image.compress(format, 100, it) }
    }
}
