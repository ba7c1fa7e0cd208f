// Stand-in for the HyprMX SDK's public interface (the SDK is not served by any registry): the
// members that mamma.HyprMXController implements.
package com.hyprmx.android.sdk.core

import android.content.Context
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.placement.Placement
import kotlin.jvm.functions.Function1

interface HyprMXIf {
    fun enableTestMode()
    fun getInitializationState(): HyprMXState
    fun getPlacement(placementName: String): Placement
    fun getPlacements(): Set<Placement?>
    suspend fun initialize(context: Context, distributorId: String): InitResult
    fun initialize(context: Context, distributorId: String, listener: HyprMXInitializationListener)
    fun initialize(context: Context, distributorId: String, function: Function1<InitResult, Unit>)
    fun sessionToken(): String?
    fun setConsentStatus(consentStatus: ConsentStatus)
    fun setMediationProvider(mediator: String?, mediatorSDKVersion: String?, adapterVersion: String?)
    fun setAgeRestrictedUser(isAgeRestrictedUser: Boolean)
    fun setAudioAdListener(audioListener: HyprMXAudioAdListener?)
    fun setUnityVersion(unityVersion: String?)
    fun setUserExtras(key: String, value: String?)

    interface HyprMXInitializationListener {
        fun onInitialized(result: InitResult)
    }

    /** Told when an ad's audio starts and ends, so the app can pause its own. */
    interface HyprMXAudioAdListener {
        fun onAdAudioStart()
        fun onAdAudioEnd()
    }
}
