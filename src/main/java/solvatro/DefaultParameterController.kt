/*
 * Exposes device, app and SDK values to the ad script through one object that the constructor
 * registers with the engine. Each getter computes its value when called, from the Context, the
 * display metrics, the injected power-save and connection helpers, or the SDK's controller. The
 * controller may be null, so every value taken from it has a fallback. Structured values are
 * returned as JSON strings.
 */
package solvatro

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.security.NetworkSecurityPolicy
import android.telephony.TelephonyManager
import com.hyprmx.android.sdk.annotation.RetainMethodSignature
import galtalio.JsEngine
import halves.ConnectionInfo
import heterosphere.PowerSaveModeListener
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import mamma.SdkRuntime
import mamma.SdkState
import org.json.JSONArray
import org.json.JSONObject

/** The values every platform reports the same way; PlatformDataDefaults gives them. */
interface PlatformData

/** The device and platform data that the script reads. */
interface ParameterController : DeviceInfoSource, PlatformData

/**
 * Registered with the engine as HYPRParameterController. The app's settings (test mode, age
 * restriction, user extras, mediation) come from the SDK's controller.
 */
internal class DefaultParameterController(
    private val context: Context,
    jsEngine: JsEngine,
    private val powerSaveModeListener: PowerSaveModeListener,
    private val connectionInfo: ConnectionInfo,
    @Suppress("UNUSED_PARAMETER") scope: CoroutineScope,
) : ParameterController {
    /**
     * A getter, so each call reads the current display metrics and reflects changes such as
     * rotation.
     */
    private val metrics get() = context.resources.displayMetrics
    /**
     * Null until the SDK has a controller; the getters below fall back to defaults or nulls in
     * that case.
     */
    private val controller get() = SdkState.controller

    init {
        // The object becomes visible to the script as soon as it is constructed.
        jsEngine.setGlobalProperty("HYPRParameterController", this)
    }

    @RetainMethodSignature override fun getUserExtra(key: String) = controller?.userExtras?.get(key)
    /**
     * With no controller or no extras, this returns an empty JSON object.
     */
    @RetainMethodSignature override fun getUserExtras() = JSONObject(controller?.userExtras.orEmpty().toMap()).toString()
    @RetainMethodSignature override fun getDistributorID() = SdkRuntime.component?.distributorId ?: ""
    @RetainMethodSignature override fun getPlatform() = PlatformDataDefaults.getPlatform(this)
    @RetainMethodSignature override fun getSDKVersion() = PlatformDataDefaults.getSdkVersion(this)
    @RetainMethodSignature override fun getBundleID(): String = context.packageName
    /**
     * A package without a version name gives an empty string.
     */
    @RetainMethodSignature override fun getBundleVersion() = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    @RetainMethodSignature override fun getOSVersion() = PlatformDataDefaults.getOsVersion(this)
    /**
     * Uses the smallest screen width in dp: 600 gives "tablet" and 599 gives "phone", in either
     * orientation.
     */
    @RetainMethodSignature override fun getDeviceType() =
        if (context.resources.configuration.smallestScreenWidthDp >= 600) "tablet" else "phone"
    @RetainMethodSignature override fun getDeviceBrand() = PlatformDataDefaults.getBrand(this)
    @RetainMethodSignature override fun getDeviceModel() = PlatformDataDefaults.getModel(this)
    @RetainMethodSignature override fun getIsLowPowerEnabled() = powerSaveModeListener.isPowerSaveMode
    @RetainMethodSignature override fun getConnectionType() = connectionInfo.connectionType()

    @RetainMethodSignature
    override fun getCarriers(): String {
        val operator = context.getSystemService(TelephonyManager::class.java)?.networkOperatorName
        // The result is a JSON array with at most one entry; a missing or empty operator name
        // gives an empty array.
        return JSONArray().apply { if (!operator.isNullOrEmpty()) put(JSONObject().put("name", operator)) }.toString()
    }

    @RetainMethodSignature override fun getDeviceHeight() = metrics.heightPixels
    @RetainMethodSignature override fun getDeviceWidth() = metrics.widthPixels

    /** No advertising id service is part of this build, so there is no id to opt out of. */
    @RetainMethodSignature override fun getAdIdOptedOut() = false
    @RetainMethodSignature override fun getGAID(): String? = null

    @RetainMethodSignature
    override fun getPermissions(): String {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        // A package that requests no permissions has a null array, which becomes an empty JSON
        // array.
        return JSONArray(info.requestedPermissions.orEmpty().toList()).toString()
    }

    /**
     * These platform fields always return null here.
     */
    @RetainMethodSignature override fun getIdentifierForVendor(): Void? = null
    @RetainMethodSignature override fun getScreenTraits(): Void? = null
    @RetainMethodSignature override fun getMacCatalyst(): Void? = null
    @RetainMethodSignature override fun getXcodeVersion(): Void? = null
    @RetainMethodSignature override fun getSupportedInterfaceSettings(): Void? = null
    @RetainMethodSignature override fun getPrivacyTrackingStatus(): Void? = null
    @RetainMethodSignature override fun getSKAdNetworkItems(): Void? = null
    @RetainMethodSignature override fun getATSSettings(): Void? = null
    @RetainMethodSignature override fun getIOSAppOnMac(): Void? = null
    @RetainMethodSignature override fun getSupportsMultipleScenes(): Void? = null

    @RetainMethodSignature
    override fun getMediationParams(): String {
        val mediation = controller?.hyprMXMediation
        // Android's JSONObject.put drops a key whose value is null, so with no mediation data the
        // result is an empty object.
        return JSONObject().put("mediator", mediation?.mediator).put("mediator_sdk_version", mediation?.mediatorSDKVersion)
            .put("adapter_version", mediation?.adapterVersion).toString()
    }

    @RetainMethodSignature override fun getSupportsMultipleWindow() = true
    @RetainMethodSignature override fun getMSDKV() = PlatformDataDefaults.getProtocolVersion(this)
    @RetainMethodSignature override fun getIsAgeRestrictedUser() = controller?.ageRestrictedUser ?: false
    /**
     * Converts pixels to dp: 1080 by 2340 px at density 3.0 gives 360 by 780.
     */
    @RetainMethodSignature override fun getMaxFrameSize() = size(metrics.widthPixels / metrics.density, metrics.heightPixels / metrics.density)
    /**
     * The same size in raw pixels, for comparison with getMaxFrameSize.
     */
    @RetainMethodSignature override fun getScreenSize() = size(metrics.widthPixels.toFloat(), metrics.heightPixels.toFloat())
    @RetainMethodSignature override fun getPxRatio() = metrics.density
    @RetainMethodSignature override fun getClearTextPermitted() = NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted

    /** An id of this install, made once and kept. */
    @RetainMethodSignature
    override fun getPersistentID(): String {
        val preferences = context.getSharedPreferences("hyprmx_prefs", Context.MODE_PRIVATE)
        // The first call creates a UUID and saves it with apply, which writes asynchronously;
        // later calls return the saved value.
        return preferences.getString("persistent_id", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("persistent_id", it).apply() }
    }

    /**
     * The target SDK level is returned as a float, so 34 becomes 34.0.
     */
    @RetainMethodSignature override fun getTargetSDKVersion() = context.applicationInfo.targetSdkVersion.toFloat()

    @RetainMethodSignature
    override fun getMraidSupportsString(): String {
        // SMS and telephone support depend on whether the device has telephony; the other three
        // capabilities are always reported as supported.
        val telephony = context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
        return JSONObject().put("sms", telephony).put("tel", telephony).put("calendar", true)
            .put("storePicture", true).put("inlineVideo", true).toString()
    }

    /**
     * Uses the platform default when there is no controller or the controller has no value.
     */
    @RetainMethodSignature override fun isTestModeEnabled() = controller?.testModeEnabled ?: PlatformDataDefaults.isTestMode(this)
    /**
     * With no Unity version, the key is dropped and the result is an empty JSON object.
     */
    @RetainMethodSignature override fun getUnityParams() = JSONObject().put("unity_version", controller?.hyprMXMediation?.unityVersion).toString()

    /** Each permission an ad may ask for (codes 1 to 3), under its preference key: "authorized" or "denied". */
    @RetainMethodSignature
    override fun getUserPermissions(): String {
        val permissions = JSONObject()
        for (code in IntArrays.copyFirst(3)) {
            // A granted permission maps to state 1, and anything else maps to state 2.
            val granted = context.checkSelfPermission(PermissionNames.permission(code)) == PackageManager.PERMISSION_GRANTED
            permissions.put(PermissionNames.preferenceKey(code), PermissionState.stateName(if (granted) 1 else 2))
        }
        return permissions.toString()
    }

    @RetainMethodSignature override fun getAndroidId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    @RetainMethodSignature override fun getDeviceProduct() = PlatformDataDefaults.getProduct(this)
    @RetainMethodSignature override fun getDeviceManufacturer() = PlatformDataDefaults.getManufacturer(this)
    @RetainMethodSignature override fun getDevice() = PlatformDataDefaults.getDevice(this)
    @RetainMethodSignature override fun getDeviceFingerPrint() = PlatformDataDefaults.getFingerprint(this)

    /**
     * Returns the two floats as doubles under the width and height keys.
     */
    private fun size(width: Float, height: Float) = JSONObject().put("width", width.toDouble()).put("height", height.toDouble()).toString()
}
