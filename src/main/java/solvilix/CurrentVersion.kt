package solvilix

/** The version of the Kotlin standard library the app runs with. */
object CurrentVersion {
    @JvmStatic
    fun get(): Version = KotlinVersion.CURRENT.let { Version(it.major, it.minor, it.patch) }
}
