package beldevan

internal
/**
 * Handshake failure event; the error text is not kept as a property.
 */
class InitializationError(error: String) : InitEvent()
