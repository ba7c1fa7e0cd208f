/*
 * Defines what a full-screen ad screen tells the script, plus a default that turns each call into
 * an event on the ad's view model through EventPublisher. Most calls publish an event named after
 * the method, some with a map of arguments. The query calls read the publish result as a Boolean.
 * attachNativeObject adds an interface to the publisher instead of publishing.
 */
package deeply

import checkers.EventPublisher
import mamma.ImageCaptureCallback

/** Connects a full-screen ad's screen to the script: what happens on the screen is published to the ad's view model. */
interface FullScreenSharedConnector : ImageCaptureCallback {
    /** The id of the ad's view model in the script. */
    val viewModelIdentifier: String
    val placementName: String
    fun showAd()
    fun hideAd()
    fun reloadAd()
    fun resumeAd()
    fun pauseAd()
    fun isOpen(): Boolean
    fun showError()
    fun loadUrl(url: String)
    fun setHasStorePosition(hasStorePosition: Boolean)
    fun isLoaded(): Boolean
    fun onClose()
    fun onOpen()
    fun onRestart()
    fun isFinished(): Boolean
    fun onRefresh()
    fun destroy()
    fun onRestore()
    fun onPermissionResults(permissionResults: ArrayList<String>, requestCode: Int)
    fun attachNativeObject(nativeObject: Any)
    fun onFlowStepChanged(flowStepNumber: Int)
    fun onComplete()
    fun onSizeChanged(width: Int, height: Int)
    fun refreshState()
    fun sendMessage(state: String?)
}

class DefaultFullScreenSharedConnector(
    private val eventPublisher: EventPublisher,
    override val placementName: String,
) : FullScreenSharedConnector {
    /**
     * This is read from the publisher on every access, not stored.
     */
    override val viewModelIdentifier get() = eventPublisher.getIdentifier()

    /**
     * Returns whatever the publisher returns for the event; arguments stay null when none are
     * given.
     */
    private fun publish(event: String, arguments: Map<String, Any?>? = null) = eventPublisher.publish(event, arguments)

    override fun showAd() { publish("showAd") }
    override fun hideAd() { publish("hideAd") }
    override fun reloadAd() { publish("reloadAd") }
    override fun resumeAd() { publish("resumeAd") }
    override fun pauseAd() { publish("pauseAd") }
    /**
     * Only a result equal to true counts; null or any other value reads as false. isLoaded and
     * isFinished work the same way.
     */
    override fun isOpen() = publish("isOpen") == true
    override fun showError() { publish("showError") }
    override fun loadUrl(url: String) { publish("loadUrl", mapOf("url" to url)) }
    override fun setHasStorePosition(hasStorePosition: Boolean) { publish("setHasStorePosition", mapOf("hasStorePosition" to hasStorePosition)) }
    override fun isLoaded() = publish("isLoaded") == true
    override fun onClose() { publish("onClose") }
    override fun onOpen() { publish("onOpen") }
    override fun onRestart() { publish("onRestart") }
    override fun isFinished() = publish("isFinished") == true
    override fun onRefresh() { publish("onRefresh") }
    override fun destroy() { publish("destroy") }
    override fun onRestore() { publish("onRestore") }
    /**
     * This method comes from ImageCaptureCallback; a null url is still published in the map.
     */
    override fun imageCaptured(url: String?) { publish("imageCaptured", mapOf("url" to url)) }
    override fun onPermissionResults(permissionResults: ArrayList<String>, requestCode: Int) {
        // The list is sent as an array under "permissions".
        publish("onPermissionResults", mapOf("permissions" to permissionResults.toTypedArray(), "requestCode" to requestCode))
    }
    /**
     * This publishes nothing; the object is added to the publisher as an interface.
     */
    override fun attachNativeObject(nativeObject: Any) = eventPublisher.addInterface(nativeObject)
    override fun onFlowStepChanged(flowStepNumber: Int) { publish("onFlowStepChanged", mapOf("step" to flowStepNumber)) }
    override fun onComplete() { publish("onComplete") }
    override fun onSizeChanged(width: Int, height: Int) { publish("onSizeChanged", mapOf("width" to width, "height" to height)) }
    override fun refreshState() { publish("refreshState") }
    /**
     * The event name is updateState, not the method's name, and the state may be null.
     */
    override fun sendMessage(state: String?) { publish("updateState", mapOf("state" to state)) }
}
