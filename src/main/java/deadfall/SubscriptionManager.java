package deadfall;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;

import valbelix.PurchaseManager;

/**
 * Subscription state. A user is subscribed only once the backend has verified a subscription that the store owns
 * for this app (PurchaseManager acknowledges and records it, PurchaseDetailsRecorder asks the backend); until then,
 * and whenever the store owns no subscription, the user is unpaid.
 */
public class SubscriptionManager {

    private static class InstanceHolder {
        private static final SubscriptionManager INSTANCE = new SubscriptionManager();
    }

    public static SubscriptionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private final MutableLiveData<Boolean> subscribedState = new MutableLiveData<>(false);

    private SubscriptionManager() {
    }

    public boolean isSubscribed() {
        return Boolean.TRUE.equals(subscribedState.getValue());
    }

    public LiveData<Boolean> getSubscribedState() {
        return subscribedState;
    }

    /** Asks the store for the owned subscriptions, which PurchaseManager handles; with none the user is unpaid. */
    public void refresh() {
        PurchaseManager.INSTANCE.queryPurchases(BillingClient.ProductType.SUBS, (result, purchases) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases.isEmpty()) {
                setSubscribed(false);
            }
        });
    }

    /** The backend's answer on a recorded subscription: paid or not. */
    public void onVerified(boolean paid) {
        setSubscribed(paid);
    }

    /** On the main thread, where the store and the backend answer. */
    private void setSubscribed(boolean value) {
        subscribedState.setValue(value);
    }
}
