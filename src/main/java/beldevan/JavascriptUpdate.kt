package beldevan

internal
/**
 * Handshake event asking for new core javascript from coreJSURL.
 */
class JavascriptUpdate(val coreJSURL: String, val nativeVersion: Int) : InitEvent()
