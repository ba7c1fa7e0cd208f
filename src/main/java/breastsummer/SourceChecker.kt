package breastsummer

/** Tells whether an install came from a paid campaign: a known source that is not organic. */
object SourceChecker {
    private val organicSources = listOf("organic", "google-play")

    fun isTargetSource(source: String?): Boolean =
        !source.isNullOrEmpty() && organicSources.none { it.equals(source, ignoreCase = true) }
}
