/*
 * Logs each purchase step as its own analytics event. Every public tracker names a fixed event and
 * hands its arguments to track. track packs them into one Bundle under fixed keys and sends it
 * through AnalyticsLogger. The failure trackers also pass the store's code and message.
 */
package cautionary

import android.app.Application
import android.os.Bundle
import analytics.AnalyticsLogger

/**
 * Tracks each step of a purchase as an analytics event with the product type, the purchase's tag, token and order
 * id, whether it is a new or an already owned purchase, and for failures the store's code and message.
 */
object PurchaseTracker {
    /**
     * No purchase type is passed here, so purchase_type goes in as null.
     */
    fun trackError(app: Application, productType: String, tag: String, token: String?, orderId: String?, code: Int, msg: String) =
        track(app, "iap_error", productType, tag, token, orderId, null, code, msg)

    fun trackPurchased(app: Application, productType: String, tag: String, token: String?, orderId: String?, purchaseType: String) =
        track(app, "iap_purchased", productType, tag, token, orderId, purchaseType)

    fun trackPending(app: Application, productType: String, tag: String, token: String?, orderId: String?, purchaseType: String) =
        track(app, "iap_pending", productType, tag, token, orderId, purchaseType)

    fun trackAcknowledge(app: Application, productType: String, tag: String, token: String?, orderId: String?, purchaseType: String) =
        track(app, "iap_acknowledge", productType, tag, token, orderId, purchaseType)

    fun trackConsume(app: Application, productType: String, tag: String, token: String?, orderId: String?, purchaseType: String) =
        track(app, "iap_consume", productType, tag, token, orderId, purchaseType)

    fun trackPurchaseSuccess(app: Application, productType: String, tag: String, token: String?, orderId: String?, purchaseType: String) =
        track(app, "iap_purchase_success", productType, tag, token, orderId, purchaseType)

    fun trackSubsDetails(app: Application, productType: String, tag: String, token: String?, orderId: String?, purchaseType: String) =
        track(app, "iap_subs_details", productType, tag, token, orderId, purchaseType)

    /**
     * purchaseType comes before code and msg here, matching the parameter order of track.
     */
    fun trackPurchaseFailure(app: Application, productType: String, tag: String, token: String?, orderId: String?, code: Int, msg: String, purchaseType: String) =
        track(app, "iap_purchase_failure", productType, tag, token, orderId, purchaseType, code, msg)

    fun trackNotifyFailure(app: Application, productType: String, tag: String, token: String?, orderId: String?, code: Int, msg: String, purchaseType: String) =
        track(app, "iap_notify_failure", productType, tag, token, orderId, purchaseType, code, msg)

    /**
     * code and msg default to null. A null code is left out of the bundle, while null strings are
     * still put, so their keys exist with null values.
     */
    private fun track(
        app: Application, event: String, productType: String, tag: String, token: String?, orderId: String?,
        purchaseType: String?, code: Int? = null, msg: String? = null
    ) {
        val params = Bundle().apply {
            putString("product_type", productType)
            putString("tag", tag)
            putString("token", token)
            putString("order_id", orderId)
            putString("purchase_type", purchaseType)
            // putInt takes a primitive, so a missing code cannot be stored and is skipped instead.
            if (code != null) putInt("code", code)
            putString("msg", msg)
        }
        // For example, trackPending(app, "subs", "t", null, "o1", "new") logs iap_pending with
        // token null, order_id o1, no code key and msg null.
        AnalyticsLogger.logEvent(app, event, params)
    }
}
