// Stand-in for Play Billing's ProductDetailsResponseListener (com.android.billingclient:billing, 5.x to 7.x form).
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
