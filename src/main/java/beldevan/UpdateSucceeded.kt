package beldevan

internal
/**
 * fetchCoreJs result holding the downloaded core javascript response body.
 */
class UpdateSucceeded(val newCoreJS: String) : JavascriptUpdateResult()
