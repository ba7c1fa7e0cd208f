/*
 * Checks PurchaseManager and SubscriptionManager against the BillingClient's test purchases and a
 * local backend. Each test sets what the store owns with setTestPurchases, then triggers a
 * refresh, a query or an activity resume. waitFor then runs real time and the main looper until
 * the subscription state changes, and owned asks the store again to see whether each purchase was
 * acknowledged or consumed. After each test, unpaid empties the store and refreshes, so the next
 * test starts with an unpaid user, and stops UpdateManager.
 */
package valbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.fendalor.vpn.HomeActivity;
import com.fendalor.vpn.R;

import deadfall.SubscriptionManager;
import fortuitism.PrefsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {
    private static final String SUBS = BillingClient.ProductType.SUBS;
    private static final String INAPP = BillingClient.ProductType.INAPP;

    @Before
    public void startBackend() throws Exception {
        oman.ApiConfig.baseUrl = backend.LocalBackend.start(0);
    }

    /** Back to a store that sold nothing, and so to an unpaid user. */
    @After
    public void unpaid() {
        BillingClient.setTestPurchases(Collections.emptyList());
        SubscriptionManager.getInstance().refresh();
        fishgig.UpdateManager.stop();
    }

    /**
     * Builds a store purchase from JSON. productId is the type followed by "_vip", orderId is
     * "GPA." plus the token, and storeState becomes purchaseState, with acknowledged starting
     * false.
     */
    private static Purchase purchase(String token, String type, String packageName, int storeState) throws JSONException {
        return new Purchase(new JSONObject().put("orderId", "GPA." + token).put("packageName", packageName)
                .put("productId", type + "_vip").put("purchaseToken", token).put("purchaseState", storeState)
                .put("acknowledged", false).put("productType", type).toString(), "");
    }

    private static Purchase paid(String token, String type) throws JSONException {
        // purchaseState 0 with this app's package name is the purchase the tests treat as paid.
        return purchase(token, type, "com.fendalor.vpn", 0);
    }

    /** The purchases of this type that the store owns now, as it answers them. */
    private static List<Purchase> owned(String type) {
        List<Purchase> owned = new ArrayList<>();
        // The list is returned as soon as queryPurchasesAsync returns, so it holds only what the
        // callback had delivered by then. The listener passed to the builder ignores its updates.
        BillingClient.newBuilder(PurchaseManager.application).setListener((r, p) -> { }).build().queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(type).build(), (r, purchases) -> owned.addAll(purchases));
        return owned;
    }

    /**
     * Tries up to 100 times. Each try sleeps 50 ms of real time so work off the main thread can
     * progress, then advances the main looper 100 ms. That caps the wait near 5 seconds, and a
     * final drain runs whatever was posted last.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void subscriptionIsAcknowledgedVerifiedAndHidesTheTimeItem() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        View timeItem = controller.get().findViewById(R.id.add_connect_time_item_view);
        // One second on the looper lets the home screen settle before checking that the user
        // starts unpaid.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(SubscriptionManager.getInstance().isSubscribed());
        assertEquals(View.VISIBLE, timeItem.getVisibility());

        BillingClient.setTestPurchases(Collections.singletonList(paid("sub-1", SUBS)));
        // The pause and resume is what makes the screen pick up the purchase just put in the
        // store.
        controller.pause().resume();
        waitFor(() -> SubscriptionManager.getInstance().isSubscribed());

        assertTrue(owned(SUBS).get(0).isAcknowledged());
        // The paid subscription's token is stored under sp_iap_notify_status, and the time item is
        // hidden for a subscriber.
        assertEquals("sub-1", PrefsStore.getString("sp_iap_notify_status", ""));
        assertTrue(SubscriptionManager.getInstance().isSubscribed());
        assertEquals(View.INVISIBLE, timeItem.getVisibility());
    }

    @Test
    public void oneOffPurchaseIsConsumedAndSubscriptionOnlyAcknowledged() throws Exception {
        BillingClient.setTestPurchases(Arrays.asList(paid("inapp-1", INAPP), paid("sub-2", SUBS)));
        PurchaseManager.INSTANCE.queryPurchases(INAPP, (r, p) -> { });
        ShadowLooper.idleMainLooper();
        // Querying INAPP consumes the one-off purchase, so the store no longer owns it.
        assertTrue(owned(INAPP).isEmpty());

        SubscriptionManager.getInstance().refresh();
        waitFor(() -> SubscriptionManager.getInstance().isSubscribed());
        // The subscription is acknowledged but still owned, since only the one-off purchase is
        // consumed.
        assertTrue(owned(SUBS).get(0).isAcknowledged());
    }

    @Test
    public void otherAppsPendingAndUnsoldPurchasesAreNotPaid() throws Exception {
        Purchase otherApp = purchase("sub-3", SUBS, "com.other.app", 0);
        Purchase pending = purchase("sub-4", SUBS, "com.fendalor.vpn", 4);
        BillingClient.setTestPurchases(Arrays.asList(otherApp, pending));
        SubscriptionManager.getInstance().refresh();
        ShadowLooper.idleMainLooper();
        // The other app's purchase and the pending one (state 4) are both left unacknowledged, and
        // no token is stored.
        for (Purchase purchase : owned(SUBS)) {
            assertFalse(purchase.isAcknowledged());
        }
        assertEquals("", PrefsStore.getString("sp_iap_notify_status", ""));

        // The backend verifies with the store: a sold subscription pays, one the store never sold is refused.
        BillingClient.setTestPurchases(Collections.singletonList(paid("sub-5", SUBS)));
        SubscriptionManager.getInstance().refresh();
        waitFor(() -> SubscriptionManager.getInstance().isSubscribed());
        Purchase unsold = paid("sub-6", SUBS);
        // sub-6 is recorded with the first product detail returned for "subs_vip" but was never in
        // the store. The test then waits for the subscribed flag to drop to false.
        PurchaseManager.INSTANCE.queryProductDetails(SUBS + "_vip", SUBS, (r, details) ->
                PurchaseDetailsRecorder.INSTANCE.recordDetails(unsold, details.get(0), "new", SUBS));
        waitFor(() -> !SubscriptionManager.getInstance().isSubscribed());
        assertFalse(SubscriptionManager.getInstance().isSubscribed());
    }
}
