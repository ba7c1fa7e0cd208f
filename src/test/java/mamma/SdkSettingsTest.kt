/*
 * Checks that settings made on HyprMXController reach the core's script, and that the native
 * bridges answer calls from the script. Settings are made before initialization and read through
 * sdk.script afterwards; consent is changed after it. Each test uses a fresh controller from
 * newSdk.
 */
package mamma

import android.Manifest
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.core.HyprMXIf
import com.hyprmx.android.sdk.utility.HyprMXLog
import com.hyprmx.android.sdk.utility.HyprMXProperties
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SdkSettingsTest {
    @Test
    fun settingsAndConsentReachTheScript() {
        val sdk = newSdk()
        // All four settings are made before initialize, and the script must hold them once
        // initialization completes.
        sdk.enableTestMode()
        sdk.setAgeRestrictedUser(true)
        sdk.setUserExtras("level", "7")
        sdk.setMediationProvider("mediator", "1.0", "2.0")
        sdk.initializeAndWait()
        assertEquals(true, sdk.script("HYPRParameterController.isTestModeEnabled()"))
        assertEquals(true, sdk.script("HYPRParameterController.getIsAgeRestrictedUser()"))
        // getUserExtras and getMediationParams return JSON strings, so the script parses them
        // before reading a field.
        assertEquals("7", sdk.script("JSON.parse(HYPRParameterController.getUserExtras()).level"))
        assertEquals("mediator", sdk.script("JSON.parse(HYPRParameterController.getMediationParams()).mediator"))

        sdk.setConsentStatus(ConsentStatus.CONSENT_DECLINED)
        // CONSENT_DECLINED reaches the script as 2, and the SDK logs the same number.
        assertEquals(2, (sdk.script("hyprState.consent") as Number).toInt())
        assertTrue(HyprMXLog.loggedMessages.contains("consent status 2"))
        assertEquals("1:test-distributor:2:1", sdk.sessionToken())

        val audio = mutableListOf<String>()
        sdk.setAudioAdListener(object : HyprMXIf.HyprMXAudioAdListener {
            override fun onAdAudioStart() { audio.add("start") }
            override fun onAdAudioEnd() { audio.add("end") }
        })
        // Setting the script's audio session active fires onAdAudioStart, and onAudioEnd fires
        // onAdAudioEnd, in that order.
        sdk.script("HYPRAudioSession.setActive(true, 1)")
        sdk.script("HYPRAudioListener.onAudioEnd()")
        assertEquals(listOf("start", "end"), audio)
    }

    @Test
    fun bridgesAnswerTheScript() {
        val app = RuntimeEnvironment.getApplication()
        val sdk = newSdk()
        sdk.initializeAndWait()
        val component = sdk.core!!.component

        // A script call that fails answers null.
        var answered = false
        // Starts as "none" so the null assertion shows the call ran and answered null, not that it
        // never ran.
        var answer: Any? = "none"
        MainScope().launch {
            // Runs inside a coroutine; answered lets awaitMain wait until the bridge has replied.
            answer = component.jsEngine.bridge.callFunction("noSuchFunction", "HYPRPlacementController", "[]")
            answered = true
        }
        awaitMain { answered }
        assertNull(answer)

        // Only the camera is granted, so the microphone reads as denied.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val permissions = JSONObject(sdk.script("HYPRParameterController.getUserPermissions()") as String)
        assertEquals("authorized", permissions.getString("camera_permission"))
        assertEquals("denied", permissions.getString("microphone_permission"))

        var saved: Boolean? = null
        // Fetches the picture from the local server's base URL; success shows the picture-saved
        // toast.
        MainScope().launch { saved = component.storePictureManager.storePicture(HyprMXProperties.baseUrl + "sdk/picture.png") }
        awaitMain { saved != null }
        assertEquals(true, saved)
        assertEquals(app.getString(com.fendalor.vpn.R.string.hyprmx_picture_saved), ShadowToast.getTextOfLatestToast())
    }
}
