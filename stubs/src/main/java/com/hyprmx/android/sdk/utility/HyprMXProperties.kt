// Stand-in for the HyprMX SDK's properties (the SDK is not served by any registry).
package com.hyprmx.android.sdk.utility

object HyprMXProperties {
    /** Where the SDK's script server is: a setting that points at the local server on this machine. */
    @JvmStatic
    var baseUrl: String = "http://127.0.0.1:8080/"
}
