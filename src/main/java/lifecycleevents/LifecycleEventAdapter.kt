package lifecycleevents

import checkers.EventPublisher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Reports the lifecycle events of an ad's screen or browser ("onStop", "onBackPressed", ...). */
interface LifecycleEventAdapter {
    fun onLifecycleEvent(event: String)
}

/** Publishes each event to the view model, on the scope, after the caller returns. */
class DefaultLifecycleEventAdapter(
    private val eventPublisher: EventPublisher,
    private val scope: CoroutineScope,
) : LifecycleEventAdapter {
    override fun onLifecycleEvent(event: String) {
        scope.launch { eventPublisher.publish("onLifecycleEvent", mapOf("event" to event)) }
    }
}
