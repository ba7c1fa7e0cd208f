package clonus

/** The lifecycle reports of a web view or browser: lifecycleevents.LifecycleEventAdapter. */
typealias LifecycleHandler = lifecycleevents.LifecycleEventAdapter

/** Listens to the events of a web view's clients. */
interface ClientEventListener
