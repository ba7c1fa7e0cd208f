// Stand-in for the HyprMX SDK's annotation (the SDK is not served by any registry): marks the
// methods that the SDK's script calls by name.
package com.hyprmx.android.sdk.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER)
annotation class RetainMethodSignature
