// Stand-in for Play Billing's ProductDetails (com.android.billingclient:billing): a product the store sells.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
