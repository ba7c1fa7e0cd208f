// Stand-in for the HyprMX SDK's display errors (the SDK is not served by any registry).
package com.hyprmx.android.sdk.core

enum class HyprMXErrors {
    PLACEMENT_DOES_NOT_EXIST,
}
