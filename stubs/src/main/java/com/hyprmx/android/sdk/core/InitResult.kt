// Stand-in for the HyprMX SDK's initialization result (the SDK is not served by any registry).
package com.hyprmx.android.sdk.core

data class InitResult(val success: Boolean, val message: String? = null)
