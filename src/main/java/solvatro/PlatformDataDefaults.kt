/*
 * Supplies platform values as static methods, each taking a PlatformData argument that none of
 * them reads. Device fields come from android.os.Build, and the session key comes from the
 * SdkRuntime component's session controller. The other methods return string, number or boolean
 * constants, or null. Each method carries @JvmStatic and @RetainMethodSignature, so it is exposed
 * as a static method of the object.
 */
package solvatro

import android.os.Build

import com.hyprmx.android.sdk.annotation.RetainMethodSignature

import mamma.SdkRuntime

/**
 * Both suppressions fit the bodies: many methods just return constants, and no method uses its
 * parameter.
 */
@Suppress("FunctionOnlyReturningConstant", "UNUSED_PARAMETER")
internal object PlatformDataDefaults {

    /**
     * Yields an empty string when the runtime component, its session controller or the key is
     * null.
     */
    @JvmStatic
    @RetainMethodSignature
    fun getSessionKey(platformData: PlatformData): String = SdkRuntime.component?.sessionController?.getKey() ?: ""

    /**
     * Declared as nullable Void, so null is the only value this or any other getNoValue method can
     * return.
     */
    @JvmStatic
    @RetainMethodSignature
    fun getNoValueA(platformData: PlatformData): Void? = null

    /**
     * Build fields come from the device's build properties, so they stay fixed while the process
     * runs.
     */
    @JvmStatic
    @RetainMethodSignature
    fun getBrand(platformData: PlatformData): String = Build.BRAND

    @JvmStatic
    @RetainMethodSignature
    fun getOsVersion(platformData: PlatformData): String = Build.VERSION.RELEASE

    @JvmStatic
    @RetainMethodSignature
    fun getProtocolVersion(platformData: PlatformData) = 436

    @JvmStatic
    @RetainMethodSignature
    fun getNoValueC(platformData: PlatformData): Void? = null

    @JvmStatic
    @RetainMethodSignature
    fun getPlatform(platformData: PlatformData) = "android"

    @JvmStatic
    @RetainMethodSignature
    fun getSdkVersion(platformData: PlatformData) = "6.4.1"

    @JvmStatic
    @RetainMethodSignature
    fun getNoValueE(platformData: PlatformData): Void? = null

    @JvmStatic
    @RetainMethodSignature
    fun getProduct(platformData: PlatformData): String = Build.PRODUCT

    @JvmStatic
    @RetainMethodSignature
    fun getNoValueF(platformData: PlatformData): Void? = null

    @JvmStatic
    @RetainMethodSignature
    fun isTestMode(platformData: PlatformData) = false

    @JvmStatic
    @RetainMethodSignature
    fun getNoValueI(platformData: PlatformData): Void? = null

    @JvmStatic
    @RetainMethodSignature
    fun getFingerprint(platformData: PlatformData): String = Build.FINGERPRINT

    @JvmStatic
    @RetainMethodSignature
    fun getNoValueM(platformData: PlatformData): Void? = null

    @JvmStatic
    @RetainMethodSignature
    fun getNoValueO(platformData: PlatformData): Void? = null

    /**
     * Returns the same literal as getPlatform.
     */
    @JvmStatic
    @RetainMethodSignature
    fun getOsName(platformData: PlatformData) = "android"

    @JvmStatic
    @RetainMethodSignature
    fun getNoValueS(platformData: PlatformData): Void? = null

    @JvmStatic
    @RetainMethodSignature
    fun getManufacturer(platformData: PlatformData): String = Build.MANUFACTURER

    @JvmStatic
    @RetainMethodSignature
    fun getNoValueT(platformData: PlatformData): Void? = null

    @JvmStatic
    @RetainMethodSignature
    fun getModel(platformData: PlatformData): String = Build.MODEL

    @JvmStatic
    @RetainMethodSignature
    fun getNoValueJ(platformData: PlatformData): Void? = null

    @JvmStatic
    @RetainMethodSignature
    fun getDevice(platformData: PlatformData): String = Build.DEVICE
}
