package galralix

import android.app.Application

/** Another name for AppHolder. */
object App {
    @JvmStatic
    val instance: Application
        get() = ProcessTracker.appContext
}
