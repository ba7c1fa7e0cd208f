// Stand-in for the HyprMX SDK's error types (the SDK is not served by any registry).
package com.hyprmx.android.sdk.utility

enum class t {
    HYPRErrorTypeSDKInternalError,
}
