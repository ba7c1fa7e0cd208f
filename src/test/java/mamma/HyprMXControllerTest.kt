/*
 * Checks how HyprMXController's initialization treats the core script the local AdScriptServer
 * offers. An offered update is run and stored in config.json, and a later refusal rolls back to
 * the base script. A refused base script fails, as do an empty distributor id and a missing system
 * WebView. Controllers come from newSdk; sdk.script evaluates expressions in the running core.
 * After each test latestCoreVersion is set back to 1, so the server's state does not leak.
 */
package mamma

import backend.AdScriptServer
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.core.HyprMXState
import com.hyprmx.android.sdk.core.InitResult
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class HyprMXControllerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Stored update script in the app's files directory; present after the update and deleted by
     * the rollback.
     */
    private val storedScript = File(app.filesDir, "config.json")

    @After
    fun serveTheFirstVersion() {
        AdScriptServer.latestCoreVersion = 1
    }

    @Test
    fun offeredUpdateIsRunAndStoredAndRolledBackWhenRefused() {
        AdScriptServer.latestCoreVersion = 2
        val sdk = newSdk()
        assertEquals(InitResult(true), sdk.initializeAndWait())
        // The script answers with a JavaScript number, so it is compared through Number.toInt.
        assertEquals(2, (sdk.script("CORE_VERSION") as Number).toInt())
        assertTrue(storedScript.exists())
        assertEquals(listOf("Interstitial", "Rewarded"), sdk.getPlacements().map { it?.name })

        // The server refuses version 2 now: the next start runs the stored update, gets 406 and
        // rolls back to the base script, with the consent given meanwhile.
        AdScriptServer.latestCoreVersion = 1
        sdk.setConsentStatus(ConsentStatus.CONSENT_GIVEN)
        val previous = sdk.core!!
        var result: InitResult? = null
        // This initialize overload returns its result directly and is called inside a coroutine on
        // the main scope; awaitMain turns the main looper until the result is set.
        MainScope().launch { result = sdk.initialize(app, "test-distributor") }
        awaitMain { result != null }
        assertEquals(InitResult(true), result)
        assertEquals(1, (sdk.script("CORE_VERSION") as Number).toInt())
        // Consent given before the second start survives the rollback and reads as 1 in the
        // script.
        assertEquals(1, (sdk.script("hyprState.consent") as Number).toInt())
        assertFalse(storedScript.exists())
        assertEquals(HyprMXState.INITIALIZATION_COMPLETE, sdk.getInitializationState())
        // The replaced core's script no longer runs.
        assertNull(previous.components.jsEngine().evaluateForResponse("CORE_VERSION"))
    }

    @Test
    fun refusedBaseScriptIsNotRolledBackAndTheScriptIsTold() {
        // Version 0 makes the server refuse even the base script, which cannot be rolled back.
        AdScriptServer.latestCoreVersion = 0
        val sdk = newSdk()
        var result: InitResult? = null
        sdk.initializeCompat(app, "test-distributor") { result = it }
        awaitMain { result != null }
        assertFalse(result!!.success)
        assertEquals(HyprMXState.NOT_INITIALIZED, sdk.getInitializationState())
        assertEquals("Rollback requested against base SDK", sdk.script("hyprState.clientErrors[0].message"))
    }

    @Test
    fun failedHandshakeAndMissingWebViewGiveFailures() {
        val sdk = newSdk()
        // An empty distributor id fails the handshake, so the state stays NOT_INITIALIZED and no
        // placements exist.
        assertFalse(sdk.initializeAndWait(distributorId = "").success)
        assertEquals(HyprMXState.NOT_INITIALIZED, sdk.getInitializationState())
        assertTrue(sdk.getPlacements().isEmpty())

        // With no WebView package set, initialization fails with the message below.
        ShadowWebView.setCurrentWebViewPackage(null)
        assertEquals("HyprMX requires a system webview be enabled. Please enable your system webview.", sdk.initializeAndWait().message)
    }
}
