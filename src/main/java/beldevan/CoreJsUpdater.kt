/*
 * Downloads core javascript and rebuilds a HyprMXCore, either from a base SDK URL or, on rollback,
 * from local storage. A new core gets the old core's application context and shared environment.
 * If it initializes successfully, each placement in the old placement controller is pointed at it
 * and added to its list, and the result is ControllerReady. If initialization fails, the new
 * core's JS engine is closed and NoChange is returned, so the caller keeps the old core.
 * fetchWithTimeout bounds a switch with a timeout given in seconds.
 */
package beldevan

import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.utility.HyprMXLog
import com.hyprmx.android.sdk.utility.t

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import mamma.FileChecker
import mamma.HyprMXCore
import mamma.StorageHelper

import solvatro.ClientErrorController

import tellazo.NetworkController
import tellazo.NetworkRequestConfig
import tellazo.NetworkSuccess

internal
/**
 * Fetches core javascript and replaces a HyprMXCore with a new one sharing its environment,
 * moving placements across.
 */
class CoreJsUpdater(
    private val
    networkController: NetworkController,
    private val
    storageHelper: StorageHelper,
    private val
    errorCaptureController: ClientErrorController
) {

    suspend
    fun
    /**
     * The GET runs on Dispatchers.IO, with the timeout narrowed to Int. Only a NetworkSuccess with
     * a code from 200 to 299 becomes UpdateSucceeded carrying the body. For example, 204 succeeds,
     * while 304, 500 or a non-success response gives UpdateFailed.
     */
    fetchCoreJs(coreJsUrl: String, requestTimeout: Long): JavascriptUpdateResult =
        withContext(Dispatchers.IO) {
            networkController.request(
                coreJsUrl,
                NetworkRequestConfig(timeout = requestTimeout.toInt()),
                "GET",
                null
            ) { it }
        }.let { response ->
            when (response) {
                is NetworkSuccess ->
                    if (response.code() in 200 until 300) {
                        UpdateSucceeded(response.body)
                    }
                    else {
                        UpdateFailed()
                    }
                else ->
                    UpdateFailed()
            }
        }

    suspend
    fun
    switchController(
        baseSDKURL: String,
        hyprMXController: HyprMXCore,
        consentStatus: ConsentStatus
    ): InitResult {
        val newController =
            HyprMXCore(
                context = hyprMXController.components.applicationContext(),
                environment = hyprMXController.components.sharedEnvironment(),
                consentStatus = consentStatus
            )

        val initResult = newController.initialize(baseSDKURL)

        if (initResult is HyprMXCore.Success) {
            // The same placement objects are re-pointed and appended to the new core's list.
            // Placements therefore keep their state across the switch.
            hyprMXController.components.placementController().placements.forEach { placement ->
                placement.delegator = newController
                newController.components.placementController().placements.add(placement)
            }
            return ControllerReady(newController)
        }
        else {
            // The rejected core's engine is closed here, because NoChange tells the caller to keep
            // using the original core and nothing else holds this one.
            newController.components.jsEngine().close()

            return NoChange
        }
    }

    suspend
    fun
    rollback(
        hyprMXController: HyprMXCore,
        consentStatus: ConsentStatus
    ): InitResult {
        HyprMXLog.v("Received SDK Rollback Message.")

        // The cast requires the injected StorageHelper to also be a FileChecker. Any other
        // implementation fails here with a ClassCastException.
        val storage = storageHelper as FileChecker
        // The existence check runs on the storage's own dispatcher. With no stored file there is
        // nothing to roll back to, so the error is reported and nothing is switched.
        if (!withContext(storage.ioDispatcher) { storage.fileExists() }) {
            errorCaptureController.dispatchError(
                t.HYPRErrorTypeSDKInternalError,
                "Rollback requested against base SDK",
                3
            )
            return NoChange
        }
        else {
            val newController =
                HyprMXCore(
                    context = hyprMXController.components.applicationContext(),
                    environment = hyprMXController.components.sharedEnvironment(),
                    consentStatus = consentStatus
                )

            // The only difference from switchController is passing null instead of a base SDK URL.
            val initResult = newController.initialize(null)

            if (initResult is HyprMXCore.Success) {
                hyprMXController.components.placementController().placements.forEach { placement ->
                    placement.delegator = newController
                    newController.components.placementController().placements.add(placement)
                }
                return ControllerReady(newController)
            }
            else {
                newController.components.jsEngine().close()

                return NoChange
            }
        }
    }

    suspend
    fun
    fetchWithTimeout(
        baseSDKURL: String,
        hyprMXController: HyprMXCore,
        consentStatus: ConsentStatus,
        requestTimeout: Long
    ): InitResult =
        try {
            // requestTimeout is in seconds, so 30 becomes 30000 ms. The catch maps the timeout and
            // any exception thrown by switchController to UpdateTimedOut.
            kotlinx.coroutines.withTimeout(requestTimeout * 1000 /* in ms */) {
                switchController(
                    baseSDKURL = baseSDKURL,
                    hyprMXController = hyprMXController,
                    consentStatus = consentStatus
                )
            }
        }
        catch (e: Exception) {
            UpdateTimedOut
        }
}
