/*
 * Script-to-screen bridge for full-screen ads. FullScreenSharedInterface lists every call the
 * script can make, with empty defaults for the web-traffic calls. FullScreenNativeObject is the
 * object handed to the script, and it forwards each call to one screen. For each call it launches
 * a coroutine on the given scope and returns Unit without waiting, which also lets it reach the
 * interface's suspend functions.
 */
package fullscreen

import com.hyprmx.android.sdk.annotation.RetainMethodSignature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * What the script asks of a full-screen ad's screen. The web-traffic screen's header, footer and
 * web view calls do nothing on other screens.
 */
interface FullScreenSharedInterface {
    /**
     * The first five calls have no default, so every screen must implement them; screens other
     * than the web-traffic one may leave the rest out.
     */
    fun finishActivity()
    suspend fun resetState(isReset: Boolean)
    suspend fun updateState(state: String?)
    fun showCancelDialog(message: String?, exitButtonText: String?, continueButtonText: String?)
    fun captureImage()
    fun evaluateScript(script: String) {}
    /**
     * The seconds arrive as a string, as the script sends them; converting them is up to the
     * screen.
     */
    suspend fun startCountDown(givenSecondsRemaining: String) {}
    suspend fun pauseCountDown() {}
    suspend fun setBackEnabled(enabled: Boolean) {}
    suspend fun setForwardEnabled(enabled: Boolean) {}
    suspend fun showFinishButton() {}
    suspend fun showNextButton() {}
    suspend fun setPageInfo(url: String, pageIndex: Int, title: String) {}
    suspend fun setInitializationStep(currentInitializationStep: Int) {}
    suspend fun setCloseCount(numberOfCloses: String) {}
    suspend fun setState(newState: Int) {}
    suspend fun setCloseEnabled(enabled: Boolean) {}
    suspend fun reloadWebView() {}
}

/** The object the script calls for one full-screen ad; each call runs on the screen's scope, in order. */
class FullScreenNativeObject(private val screen: FullScreenSharedInterface, private val scope: CoroutineScope) {
    /**
     * Launches and returns without waiting, so the script side never blocks. An exception from the
     * screen goes to the scope's handling, not back to the script, and calls made after the scope
     * is cancelled do not run.
     */
    private fun run(call: suspend FullScreenSharedInterface.() -> Unit) {
        scope.launch { screen.call() }
    }

    /**
     * Inside each block the lambda's receiver is the screen, so a name like finishActivity()
     * resolves to the screen's method, not back to this wrapper.
     */
    @RetainMethodSignature fun finishActivity() = run { finishActivity() }
    @RetainMethodSignature fun resetState(isReset: Boolean) = run { resetState(isReset) }
    @RetainMethodSignature fun updateState(state: String?) = run { updateState(state) }
    @RetainMethodSignature fun showCancelDialog(message: String?, exitButtonText: String?, continueButtonText: String?) =
        run { showCancelDialog(message, exitButtonText, continueButtonText) }
    @RetainMethodSignature fun captureImage() = run { captureImage() }
    @RetainMethodSignature fun evaluateScript(script: String) = run { evaluateScript(script) }
    @RetainMethodSignature fun startCountDown(secondsRemaining: String) = run { startCountDown(secondsRemaining) }
    @RetainMethodSignature fun pauseCountDown() = run { pauseCountDown() }
    @RetainMethodSignature fun setBackEnabled(enabled: Boolean) = run { setBackEnabled(enabled) }
    @RetainMethodSignature fun setForwardEnabled(enabled: Boolean) = run { setForwardEnabled(enabled) }
    @RetainMethodSignature fun showFinishButton() = run { showFinishButton() }
    @RetainMethodSignature fun showNextButton() = run { showNextButton() }
    @RetainMethodSignature fun setPageInfo(url: String, pageIndex: Int, title: String) = run { setPageInfo(url, pageIndex, title) }
    @RetainMethodSignature fun setInitializationStep(step: Int) = run { setInitializationStep(step) }
    @RetainMethodSignature fun setCloseCount(numberOfCloses: String) = run { setCloseCount(numberOfCloses) }
    @RetainMethodSignature fun setState(newState: Int) = run { setState(newState) }
    @RetainMethodSignature fun setCloseEnabled(enabled: Boolean) = run { setCloseEnabled(enabled) }
    @RetainMethodSignature fun reloadWebView() = run { reloadWebView() }
}
