// Stand-in for the HyprMX SDK's ad model (the SDK is not served by any registry): the type that
// the ad components carry.
package com.hyprmx.android.sdk.api.data

abstract class a
