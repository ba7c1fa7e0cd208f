package deadfall;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.blankj.utilcode.util.Utils;

import java.util.List;

/**
 * Subscription state from Play Billing. A user is subscribed only while the store owns a subscription of this
 * app that is purchased and acknowledged (acknowledged once verified); until the first query answers, the user
 * is unpaid.
 */
public class SubscriptionManager {

    private static class InstanceHolder {
        private static final SubscriptionManager INSTANCE = new SubscriptionManager();
    }

    public static SubscriptionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private final MutableLiveData<Boolean> subscribedState = new MutableLiveData<>(false);
    private boolean subscribed;

    private SubscriptionManager() {
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public LiveData<Boolean> getSubscribedState() {
        return subscribedState;
    }

    /**
     * Asks the store for the owned subscriptions and updates the state from its answer. A purchase update
     * reported by the store asks again.
     */
    public void refresh() {
        final Context context = Utils.getApp();
        final BillingClient client = BillingClient.newBuilder(context)
                .setListener((result, purchases) -> refresh())
                .enablePendingPurchases()
                .build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    client.endConnection();
                    return;
                }
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build();
                client.queryPurchasesAsync(params, (result, purchases) -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        setSubscribed(hasVerifiedSubscription(context, purchases));
                    }
                    client.endConnection();
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private static boolean hasVerifiedSubscription(Context context, List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (context.getPackageName().equals(purchase.getPackageName())
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && purchase.isAcknowledged()) {
                return true;
            }
        }
        return false;
    }

    private void setSubscribed(boolean value) {
        subscribed = value;
        subscribedState.postValue(value);
    }
}
