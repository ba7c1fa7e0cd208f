package beldevan

internal
/**
 * fetchCoreJs result for non-success responses and status codes outside 2xx.
 */
class UpdateFailed : JavascriptUpdateResult()
