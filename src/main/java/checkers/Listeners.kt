package checkers

import android.content.Intent
import com.hyprmx.android.sdk.activity.HyprMXAdActivity
import com.hyprmx.android.sdk.annotation.RetainMethodSignature
import com.hyprmx.android.sdk.overlay.HyprMXBrowserActivity
import galtalio.JsEngine
import kotlinx.coroutines.CoroutineScope
import mamma.SdkRuntime
import org.json.JSONObject

/** Receives the results of activities that an ad screen starts. */
interface ActivityResultListener

class DefaultActivityResultListener : ActivityResultListener

/** Receives the results of activities that an ad starts. */
interface AdActivityResultListener

/** Receives the permission results of the in-app browser. */
interface PermissionsResultListener

/** Listens to the events of an ad's browser. */
interface BrowserEventListener

/** Publishes the events of one view model's native side (a screen, a web view, a browser) to the script. */
interface EventPublisher {
    /** Hands the event to the view model and returns its answer: null, a Boolean, a Number or a String. */
    fun publish(event: String, arguments: Map<String, Any?>?): Any?
    fun getIdentifier(): String
    /** Lets the script call the object, as the view model's native object of this kind. */
    fun addInterface(nativeObject: Any)
    fun setValue(value: String)
}

/**
 * Publishes as the script's hyprPublish(kind, id, event, arguments); the native object is the
 * script's global "<kind>_<id>".
 */
class DefaultEventPublisher(
    private val jsEngine: JsEngine,
    private val kind: String,
    private val identifier: String,
) : EventPublisher {
    override fun publish(event: String, arguments: Map<String, Any?>?): Any? = jsEngine.evaluateForResponse(
        "hyprPublish(${JSONObject.quote(kind)}, ${JSONObject.quote(identifier)}, ${JSONObject.quote(event)}, " +
            "${arguments?.let { JSONObject(it) }})"
    )

    override fun getIdentifier() = identifier

    override fun addInterface(nativeObject: Any) = jsEngine.setGlobalProperty("${kind}_$identifier", nativeObject)

    override fun setValue(value: String) {
        publish("setValue", mapOf("value" to value))
    }
}

/** Makes the presenters of ads. */
interface PresenterFactory

/** The script's HYPRPresenterFactory: opens the screens of the ads and browsers that the script shows. */
internal class DefaultPresenterFactory(
    jsEngine: JsEngine,
    @Suppress("UNUSED_PARAMETER") scope: CoroutineScope,
) : PresenterFactory {
    init {
        jsEngine.setGlobalProperty("HYPRPresenterFactory", this)
    }

    /** Opens the full-screen ad of the script's view model viewModelIdentifier. */
    @RetainMethodSignature
    fun showFullScreenAd(viewModelIdentifier: String, placementName: String, adJson: String) = start(
        HyprMXAdActivity::class.java, viewModelIdentifier, HyprMXAdActivity.EXTRA_PLACEMENT to placementName,
        HyprMXAdActivity.EXTRA_AD to adJson,
    )

    /** Opens the in-app browser of the script's view model viewModelIdentifier at url. */
    @RetainMethodSignature
    fun showBrowser(viewModelIdentifier: String, url: String) =
        start(HyprMXBrowserActivity::class.java, viewModelIdentifier, HyprMXBrowserActivity.EXTRA_URL to url)

    private fun start(activity: Class<*>, viewModelIdentifier: String, vararg extras: Pair<String, String>) {
        val context = SdkRuntime.component?.applicationContext ?: return
        val intent = Intent(context, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(EXTRA_VIEW_MODEL, viewModelIdentifier)
        for ((name, value) in extras) intent.putExtra(name, value)
        context.startActivity(intent)
    }

    companion object {
        const val EXTRA_VIEW_MODEL = "hyprmx.viewModelIdentifier"
    }
}
