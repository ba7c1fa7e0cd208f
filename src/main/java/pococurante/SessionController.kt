package pococurante

/** An ad session, known by its key. */
class SessionController(private val key: String) {
    fun getKey() = key
}
