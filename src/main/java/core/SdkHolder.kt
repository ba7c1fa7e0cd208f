package core

import mamma.AdPresenter
import mamma.SdkState

/** A screen of an ad that its core closes when the core is replaced. */
interface RegisteredViewController : AdPresenter {
    fun finishActivity()

    override fun cleanup() = finishActivity()
}

/** Holds what the ad screens reach without a reference to the SDK. */
class SdkHolder private constructor() {
    /** The running core, which keeps the screens of its ads; null before the SDK starts. */
    internal fun getRegistry() = SdkState.controller?.core

    companion object {
        private val instance = SdkHolder()

        @JvmStatic
        fun getInstance() = instance
    }
}
