package sydatra

import com.hyprmx.android.sdk.annotation.RetainMethodSignature
import com.hyprmx.android.sdk.consent.ConsentStatus

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.plus

import galtalio.JsEngine

/**
 * A class that provides the consent state to the JavaScript engine.
 */
internal class ConsentController(
    val jsEngine: JsEngine,
    var status: ConsentStatus,
    scope: CoroutineScope,
) : ConsentStatusProvider, CoroutineScope by scope + CoroutineName("ConsentController") {
    /**
     * Current consent state.
     */
    @RetainMethodSignature
    override fun getConsentStatus(): Int = status.consent

    /**
     * Registers this object with the engine at construction.
     */
    init {
        jsEngine.setGlobalProperty(CONTROLLER_NAME, this)
    }

    companion object {
        /**
         * Scripts reach this object under this name.
         */
        private const val CONTROLLER_NAME = "HYPRNativeConsentController"
    }
}
