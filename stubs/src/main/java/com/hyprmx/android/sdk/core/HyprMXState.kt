// Stand-in for the HyprMX SDK's initialization state (the SDK is not served by any registry).
package com.hyprmx.android.sdk.core

enum class HyprMXState {
    NOT_INITIALIZED,
    INITIALIZING,
    INITIALIZATION_COMPLETE,
}
