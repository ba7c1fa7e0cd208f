package halves

import checkers.EventPublisher

/** What to do with a URL a web view is about to load. */
sealed class UrlFilterResult

/** Load it as the web view would. */
object Proceed : UrlFilterResult()

/** Do not load it. */
object Cancel : UrlFilterResult()

/** Do not load it, and say nothing. */
object Ignore : UrlFilterResult()

/** Load this URL instead. */
class OpenExternal(val url: String) : UrlFilterResult()

/** The URL a download filter passes on. */
typealias UrlResult = OpenExternal

/** Decides the loads, downloads and new windows of a web view. */
interface UrlFilter {
    fun filterDownload(url: String, mimeType: String): UrlFilterResult
    fun filterNavigation(followRedirects: Boolean, url: String): UrlFilterResult
    fun filterUrl(url: String): String
}

/**
 * Asks the web view's view model. Its answer to a navigation or a download is "proceed" (or none),
 * "cancel", "ignore", or another URL to load; to a new window, the URL to open it with.
 */
class ScriptUrlFilter(private val eventPublisher: EventPublisher) : UrlFilter {
    override fun filterDownload(url: String, mimeType: String) =
        result(eventPublisher.publish("onDownloadAttempt", mapOf("url" to url, "mimeType" to mimeType)))

    override fun filterNavigation(followRedirects: Boolean, url: String) =
        result(eventPublisher.publish("urlNavigationAttempt", mapOf("url" to url, "isMainFrame" to followRedirects)))

    override fun filterUrl(url: String) = eventPublisher.publish("windowOpenAttempt", mapOf("url" to url)) as? String ?: url

    private fun result(answer: Any?) = when (answer) {
        null, "proceed" -> Proceed
        "cancel" -> Cancel
        "ignore" -> Ignore
        else -> OpenExternal(answer.toString())
    }
}
