/*
 * Request body for verifying a subscription purchase, serialized by Gson with snake_case keys.
 * Every field has a default, type defaults to -1, and entrance is the only mutable field.
 */
package raldazo

import com.google.gson.annotations.SerializedName
import undid.BaseRequest

data class VerifySubRequest(
    @SerializedName("product_id") val product_id: String = "",
    @SerializedName("iap_token") val iap_token: String = "",
    @SerializedName("price") val price: String = "",
    @SerializedName("order_id") val order_id: String = "",
    @SerializedName("type") val type: Int = -1,
    @SerializedName("entrance") var entrance: String = "",
    @SerializedName("extra_params") val extraParams: Map<String, String> = mutableMapOf()
) : BaseRequest ()
