/*
 * Opens a system chooser for picking an image and passes the picked item's URI string to a
 * callback. launchImageChooser must run first, since onActivityResult only acts on request code 1.
 * A non-OK result, or an exception while delivering, sends null to the callback.
 */
package talderix

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.hyprmx.android.sdk.utility.HyprMXLog

import mamma.ImageCaptureCallback

class ImageChooserResultHandler : ActivityResultHandler {

    // ActivityResultHandler
    override fun launchImageChooser(activity: AppCompatActivity) {
        // GET_CONTENT with CATEGORY_OPENABLE asks only for content that can be opened as a stream,
        // of any image MIME type.
        val contentIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
        }
        // Wrapping in ACTION_CHOOSER makes the picker list appear with this title instead of a
        // remembered default app.
        val chooserIntent = Intent(Intent.ACTION_CHOOSER).apply {
            putExtra(Intent.EXTRA_INTENT, contentIntent)
            putExtra(Intent.EXTRA_TITLE, "Image Chooser")
        }
        activity.startActivityForResult(chooserIntent, REQUEST_IMAGE_CAPTURE)
    }

    // ActivityResultHandler
    override suspend fun onActivityResult(
        context: Context,
        requestCode: Int,
        resultCode: Int,
        result: Intent?,
        callback: ImageCaptureCallback
    ) {
        // Only results of the chooser request started above are handled
        if (requestCode != REQUEST_IMAGE_CAPTURE) return
        HyprMXLog.d("processActivityResult REQUEST_IMAGE_CAPTURE returned with result code $resultCode")
        if (resultCode != Activity.RESULT_OK) {
            callback.imageCaptured(null)
            return
        }
        try {
            // dataString is null when the result has no data URI, so the callback may still get
            // null on success.
            callback.imageCaptured(result?.dataString)
        } catch (ex: Exception) {
            // If imageCaptured itself threw, it is called a second time, now with null.
            HyprMXLog.e("Problem processing activity result.", ex)
            callback.imageCaptured(null)
        }
    }

    companion object {
        private const val REQUEST_IMAGE_CAPTURE = 1
    }
}
