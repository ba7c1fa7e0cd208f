package checkers

import galtalio.JsEngine
import kotlinx.coroutines.CoroutineScope

/** Receives the results of activities that an ad screen starts. */
interface ActivityResultListener

class DefaultActivityResultListener : ActivityResultListener

/** Receives the results of activities that an ad starts. */
interface AdActivityResultListener

/** Publishes an ad's events to the script. */
interface EventPublisher

/** Makes the presenters of ads. */
interface PresenterFactory

internal class DefaultPresenterFactory(
    @Suppress("UNUSED_PARAMETER") jsEngine: JsEngine,
    @Suppress("UNUSED_PARAMETER") scope: CoroutineScope,
) : PresenterFactory
