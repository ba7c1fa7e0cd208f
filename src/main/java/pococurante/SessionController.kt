package pococurante

/** An ad session, known by its key. */
class SessionController(private val key: String) {
    fun getKey() = key
}

/** Makes the view models of the ad screens: the presenter factory. */
typealias ViewModelFactory = checkers.PresenterFactory
