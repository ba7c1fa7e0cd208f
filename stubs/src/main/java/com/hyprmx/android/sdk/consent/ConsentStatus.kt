// Stand-in for the HyprMX SDK's consent status (the SDK is not served by any registry).
package com.hyprmx.android.sdk.consent

enum class ConsentStatus(val consent: Int) {
    CONSENT_STATUS_UNKNOWN(0),
    CONSENT_GIVEN(1),
    CONSENT_DECLINED(2),
}
