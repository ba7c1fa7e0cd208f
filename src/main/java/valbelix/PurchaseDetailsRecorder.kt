package valbelix

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.gson.JsonObject
import deadfall.SubscriptionManager
import oman.ApiConfig
import raldazo.VerifySubRequest
import undid.ApiClient

/**
 * Records a finished purchase with the backend, which verifies it with the store. The answer on a subscription
 * decides the subscription state: only one the backend verifies as paid makes the user a subscriber.
 */
object PurchaseDetailsRecorder {
    fun recordDetails(purchase: Purchase, productDetails: ProductDetails, purchaseType: String, productType: String) {
        val subs = productType == BillingClient.ProductType.SUBS
        val request = VerifySubRequest(
            product_id = productDetails.productId,
            iap_token = purchase.purchaseToken,
            order_id = purchase.orderId ?: "",
            type = if (subs) 1 else 0,
            entrance = purchaseType
        )
        ApiClient.getInstance().request<JsonObject>(
            ApiConfig.getBaseUrl() + "api/subs/verify", request, JsonObject::class.java
        ) { result ->
            val paid = result.isSuccess && result.data?.get("paid")?.asBoolean == true
            if (subs) SubscriptionManager.getInstance().onVerified(paid)
        }
    }
}
