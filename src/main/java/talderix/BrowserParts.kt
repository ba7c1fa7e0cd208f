package talderix

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import checkers.EventPublisher
import com.hyprmx.android.sdk.annotation.RetainMethodSignature
import mamma.AdPresenter
import mamma.ImageCaptureCallback

/** Starts the picture chooser for an ad's screen and hands its result on. */
interface ActivityResultHandler {
    fun launchImageChooser(activity: AppCompatActivity)

    suspend fun onActivityResult(context: Context, requestCode: Int, resultCode: Int, result: Intent?, callback: ImageCaptureCallback)
}

/** The screen of an in-app browser. */
interface BrowserView

/** What shows a browser's screen. */
interface OverlayHandle

/** A browser's view model as its screen and the script see it; its core closes it when replaced. */
interface BrowserContract : AdPresenter {
    /** Closes the screen and lets go of it. */
    fun release()

    fun destroy()

    override fun cleanup() = release()
}

/** A browser's link to the script: its endings and its native object. */
interface SharedModel {
    fun destroy()
    fun cancel()
    fun close()
    fun dismiss()
    fun addNativeObject(nativeObject: Any)
}

/** Publishes the browser's endings to its view model. */
class DefaultSharedModel(private val eventPublisher: EventPublisher) : SharedModel {
    override fun destroy() { eventPublisher.publish("destroy", null) }
    override fun cancel() { eventPublisher.publish("cancel", null) }
    override fun close() { eventPublisher.publish("close", null) }
    override fun dismiss() { eventPublisher.publish("dismiss", null) }
    override fun addNativeObject(nativeObject: Any) = eventPublisher.addInterface(nativeObject)
}

/** The browser's native object: the script releases the browser through it. */
class JsBridge(private val browser: BrowserContract, @Suppress("UNUSED_PARAMETER") closeActions: mamma.CloseActions) {
    @RetainMethodSignature
    fun release() = browser.release()
}
