// Stand-in for Play Billing's BillingClient (com.android.billingclient:billing; the served 4.0.0 lacks the 5+ API
// the app is written for). No Play Store is reached: the connection is set up at once, and the store has sold
// nothing, so every user is unpaid. Only a test's own call to setTestPurchases can sell it purchases; it then
// acknowledges and consumes them, and answers the details of the products it sold.
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private static final List<Purchase> soldPurchases = new ArrayList<>();
    private static final Set<String> acknowledgedTokens = new HashSet<>();
    private static final Set<String> consumedTokens = new HashSet<>();

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Stand-in only, for tests: the purchases the store has sold from now on (none acknowledged or consumed yet). */
    public static synchronized void setTestPurchases(List<Purchase> purchases) {
        soldPurchases.clear();
        soldPurchases.addAll(purchases);
        acknowledgedTokens.clear();
        consumedTokens.clear();
    }

    /**
     * Stand-in only, for the backend stand-in's verification: whether the store sold this product under this token and
     * the purchase is paid (not pending).
     */
    public static synchronized boolean isPaid(String purchaseToken, String productId) {
        Purchase purchase = sold(purchaseToken);
        return purchase != null && purchase.getProducts().contains(productId)
                && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
    }

    private static Purchase sold(String purchaseToken) {
        for (Purchase purchase : soldPurchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    /** Nothing is held open. */
    public void endConnection() {
    }

    /** Answers the owned (sold, not consumed) purchases of the asked product type, as acknowledged so far. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : soldPurchases) {
                String token = purchase.getPurchaseToken();
                if (params.getProductType().equals(purchase.getProductType()) && !consumedTokens.contains(token)) {
                    owned.add(acknowledgedTokens.contains(token) ? purchase.acknowledged() : purchase);
                }
            }
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(mark(params.getPurchaseToken(), acknowledgedTokens));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        listener.onConsumeResponse(mark(params.getPurchaseToken(), consumedTokens), params.getPurchaseToken());
    }

    /** Adds the token to marks when the store owns that purchase and it is paid; else answers ITEM_NOT_OWNED. */
    private static synchronized BillingResult mark(String purchaseToken, Set<String> marks) {
        Purchase purchase = sold(purchaseToken);
        if (purchase == null || consumedTokens.contains(purchaseToken)
                || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "");
        }
        marks.add(purchaseToken);
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** Answers the details of each asked product that a sold purchase of the same product type names. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                for (Purchase purchase : soldPurchases) {
                    if (product.getProductType().equals(purchase.getProductType())
                            && purchase.getProducts().contains(product.getProductId())) {
                        details.add(new ProductDetails(product.getProductId()));
                        break;
                    }
                }
            }
        }
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient();
        }
    }
}
