package valbelix

import android.content.Context
import android.os.Bundle
import analytics.AnalyticsLogger

/** Reports a failed purchase step (the store's code and message) as an analytics event. */
object ErrorReporter {
    /** Without a [context] the report goes out through PurchaseManager's application. */
    fun report(context: Context?, productType: String, productId: String, code: Int, msg: String) {
        val params = Bundle().apply {
            putString("product_type", productType)
            putString("product_id", productId)
            putInt("code", code)
            putString("msg", msg)
        }
        AnalyticsLogger.logEvent(context ?: PurchaseManager.application, "iap_fail", params)
    }
}
