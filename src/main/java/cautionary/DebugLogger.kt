package cautionary

import android.app.Application
import android.os.Bundle
import analytics.AnalyticsLogger

/** Sends debug details (a bundle of values) as an analytics event; a non-empty [extra] goes along as "extra". */
object DebugLogger {
    fun logBundle(application: Application, event: String, params: Bundle, extra: String) {
        if (extra.isNotEmpty()) params.putString("extra", extra)
        AnalyticsLogger.logEvent(application, event, params)
    }
}
