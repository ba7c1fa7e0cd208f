/*
 * Wraps the Google Play billing client for one app: it connects on demand, asks the store for
 * owned purchases and sends those, along with purchases pushed by the store, through one handler
 * that branches on the response code. In-app products are looked up by id and then consumed. Other
 * product types are acknowledged, and once acknowledged their subscription details are recorded.
 * The client, the current productType and pendingTag are shared by every step and passed to each
 * tracker and reporter call. No billing call can run until connect has built the client.
 */
package valbelix

import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import cautionary.DebugLogger
import cautionary.PurchaseTracker
import fortuitism.PrefsStore
import haram.ProductEntry
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * A process-wide singleton. application must be assigned before any method runs, because every
 * tracker call and the client builder read it, and reading an unassigned lateinit property throws.
 */
object PurchaseManager {
    private val TAG = PurchaseManager::class.java.simpleName
    /**
     * Bound to the main looper so that consume and acknowledge results, which arrive on billing
     * callback threads, are finished on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    lateinit var application: Application

    private var executorService: ExecutorService? = null
    private var billingClient: BillingClient? = null
    /**
     * Passed as the tag to every tracker and ErrorReporter call, so all events from one purchase
     * share it.
     */
    private var pendingTag = ""
    /**
     * Starts as INAPP and is overwritten by queryPurchases. handlePurchaseUpdate reads it to
     * choose the consume path or the acknowledge path. Updates pushed through the listener use
     * whichever type was queried last, for example SUBS after queryPurchases(SUBS).
     */
    private var productType: String = BillingClient.ProductType.INAPP

    private val pendingRequests = ArrayList<ProductEntry>()

    /**
     * Registered with the client in connect. Results of purchase flows pushed by the store land in
     * the same handler that queried purchases go through.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { p0, p1 ->
        handlePurchaseUpdate(p0, p1)
    }

    /**
     * If nothing has been assigned, the first read creates a pool of two threads and later reads
     * reuse it. Assigning an executor replaces the pool.
     */
    var executor: ExecutorService
        get() {
            if (executorService == null) {
                executorService = Executors.newFixedThreadPool(2)
            }
            return executorService!!
        }
        set(executor) {
            executorService = executor
        }

    /** Builds the billing client with the purchase listener once, connects it, then runs [onReady]. */
    private fun connect(onReady: () -> Unit) {
        // The elvis operator means the builder runs only while billingClient is null. A second
        // connect reuses the same client but still calls startConnection on it.
        val client = billingClient ?: BillingClient.newBuilder(application)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // onReady runs only when setup returns OK. Any other code is reported and the
                // caller's work is dropped, so a queryPurchases listener is never called in that
                // case.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    onReady()
                } else {
                    ErrorReporter.report(null, productType, pendingTag, billingResult.responseCode, billingResult.debugMessage)
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * Asks the store for the owned purchases of [type] and handles them as purchase updates of that type, then hands
     * the store's answer on to [listener].
     */
    fun queryPurchases(type: String, listener: PurchasesResponseListener) {
        // Connect first, because billingClient stays null until connect builds it, and every ?.
        // call below would otherwise do nothing.
        connect {
            val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
            billingClient?.queryPurchasesAsync(params) { result, purchases ->
                productType = type
                // An empty list skips handling, so it never produces the "size is 0" error. The
                // listener still receives the result.
                if (purchases.isNotEmpty()) handlePurchaseUpdate(result, purchases)
                listener.onQueryPurchasesResponse(result, purchases)
            }
        }
    }

    /**
     * Logs every purchase, records any non-OK code, then branches on the code. OK and
     * ITEM_ALREADY_OWNED go on to per-purchase handling, and the other listed codes are only
     * reported.
     */
    private fun handlePurchaseUpdate(purchasesResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Logging happens before any check, so purchases that come with an error code are logged
        // too.
        purchases?.forEach {
            DebugLogger.logBundle(
                application,
                "debug_purchase_info",
                Bundle().apply {
                    putString("pkg", it.packageName)
                    putString("order_id", it.orderId)
                    putString("token", it.purchaseToken)
                },
                ""
            )
        }
        // Code 0 is OK. Every other code is tracked here once, using the first purchase's token
        // and order id when one exists. The matching branch below may report it a second time;
        // USER_CANCELED, for example, reaches both trackError and ErrorReporter.
        if (purchasesResult.responseCode != 0) {
            PurchaseTracker.trackError(
                application,
                productType,
                pendingTag,
                purchases?.firstOrNull()?.purchaseToken,
                purchases?.firstOrNull()?.orderId,
                purchasesResult.responseCode,
                purchasesResult.debugMessage
            )
        }
        // A code with no branch below gets only the trackError above.
        when (purchasesResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // With OK, a null list returns without tracking, while an empty list is tracked as
                // an error. In the empty case firstOrNull gives null for the token and the order
                // id.
                if (purchases == null) return
                if (purchases.size == 0) {
                    PurchaseTracker.trackError(
                        application,
                        productType,
                        pendingTag,
                        purchases.firstOrNull()?.purchaseToken,
                        purchases.firstOrNull()?.orderId,
                        purchasesResult.responseCode,
                        "purchases size is 0"
                    )
                    return
                }

                for (purchase in purchases) {
                    // Purchases whose package name differs from this app's are skipped without any
                    // record.
                    if (purchase.packageName == application.packageName) {
                        // "new" marks a purchase delivered as a fresh result, while the
                        // ITEM_ALREADY_OWNED branch marks its purchases "old". Any type other than
                        // INAPP, such as SUBS, takes the acknowledge path.
                        when (productType) {
                            BillingClient.ProductType.INAPP -> handlePurchasedState(purchase, "new")
                            else -> handleOwnedPurchase(purchase, "new")
                        }
                    }
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // 用户取消
                ErrorReporter.report(
                    null,
                    productType,
                    pendingTag,
                    BillingClient.BillingResponseCode.USER_CANCELED,
                    purchasesResult.debugMessage
                )
            }

            // This and each remaining branch pass a code name and a user-facing message to
            // reportError. Only the product tag, the code and the debug message reach
            // ErrorReporter.
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                reportError(
                    pendingTag,
                    purchasesResult.responseCode,
                    purchasesResult.debugMessage,
                    "BILLING_UNAVAILABLE",
                    "Please upgrade Google Play and try again"
                )
            }

            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> { // 8
                reportError(
                    pendingTag,
                    purchasesResult.responseCode,
                    purchasesResult.debugMessage,
                    "ITEM_NOT_OWNED",
                    "Google Play error.please try again"
                )
            }

            // With purchases attached, an already-owned result is handled like OK but tagged
            // "old", so an owned in-app item can still be consumed. Without purchases it is only
            // reported.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> { // 7
                if (purchases == null || purchases.size == 0) {
                    ErrorReporter.report(
                        null,
                        productType,
                        pendingTag,
                        purchasesResult.responseCode,
                        purchasesResult.debugMessage
                    )
                } else {
                    for (purchase in purchases) {
                        if (purchase.packageName == application.packageName) {
                            when (productType) {
                                BillingClient.ProductType.INAPP -> handlePurchasedState(purchase, "old")
                                else -> handleOwnedPurchase(purchase, "old")
                            }
                        }
                    }
                }
            }

            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> { // -3
                reportError(
                    pendingTag,
                    purchasesResult.responseCode,
                    purchasesResult.debugMessage,
                    "SERVICE_TIMEOUT",
                    "Google Play error.please try again"
                )
            }

            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> { // -2
                reportError(
                    pendingTag,
                    purchasesResult.responseCode,
                    purchasesResult.debugMessage,
                    "FEATURE_NOT_SUPPORTED",
                    "Please upgrade Google Play and try again"
                )
            }

            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> { // -1
                reportError(
                    pendingTag,
                    purchasesResult.responseCode,
                    purchasesResult.debugMessage,
                    "SERVICE_DISCONNECTED",
                    "Google Play error.please try again"
                )
            }

            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> { // 2
                reportError(
                    pendingTag,
                    purchasesResult.responseCode,
                    purchasesResult.debugMessage,
                    "SERVICE_UNAVAILABLE",
                    "Network unavailable! Please check your network and try again"
                )
            }

            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> { // 4
                reportError(
                    pendingTag,
                    purchasesResult.responseCode,
                    purchasesResult.debugMessage,
                    "ITEM_UNAVAILABLE",
                    "Please upgrade Google Play and try again"
                )
            }

            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> { // 5
                reportError(
                    pendingTag,
                    purchasesResult.responseCode,
                    purchasesResult.debugMessage,
                    "DEVELOPER_ERROR",
                    "Please upgrade APP and try again"
                )
            }

            BillingClient.BillingResponseCode.ERROR -> {
                reportError(
                    pendingTag,
                    purchasesResult.responseCode,
                    purchasesResult.debugMessage,
                    "ERROR",
                    "Google Play error.please try again"
                )
            }
        }
    }

    /**
     * Only a PURCHASED item is tracked and then looked up as an INAPP product. The lookup result
     * goes to handleInappDetails, which consumes the item. Other states, except PENDING, are
     * tracked as errors with code 0.
     */
    private fun handlePurchasedState(purchase: Purchase, purchaseType: String) {
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                PurchaseTracker.trackPurchased(
                    application,
                    productType,
                    pendingTag,
                    purchase.purchaseToken,
                    purchase.orderId,
                    purchaseType
                )
                // Only the first product id of the purchase is looked up.
                queryProductDetails(
                    purchase.products.first(),
                    BillingClient.ProductType.INAPP
                ) { r, l -> handleInappDetails(r, purchase, purchaseType, l) }
            }

            // A pending purchase is neither tracked nor consumed here.
            Purchase.PurchaseState.PENDING -> {}

            else -> {
                PurchaseTracker.trackError(
                    application,
                    productType,
                    pendingTag,
                    purchase.purchaseToken,
                    purchase.orderId,
                    0,
                    "purchase state is ${purchase.purchaseState}"
                )
            }
        }
    }

    /**
     * An unacknowledged PURCHASED item is tracked and acknowledged, a PENDING one is only tracked,
     * and any other state is an error. For an already acknowledged item, its subscription details
     * are fetched again only if a notify status has been stored.
     */
    private fun handleOwnedPurchase(purchase: Purchase, purchaseType: String) {
        if (purchase.isAcknowledged) {
            // This becomes non-empty after handleNotifyResult stores a token following a
            // successful acknowledge. The check only tests for emptiness, so a token stored for a
            // different purchase also triggers the re-query.
            val status = PrefsStore.getString("sp_iap_notify_status", "")!!
            if (status.isNotEmpty()) {
                queryProductDetails(
                    purchase.products[0],
                    BillingClient.ProductType.SUBS
                ) { r, l -> notifySubsDetailsAt0(r, purchase, purchaseType, l) }
            } else {
                PurchaseTracker.trackError(
                    application,
                    productType,
                    pendingTag,
                    purchase.purchaseToken,
                    purchase.orderId,
                    0,
                    "purchase has been acknowledged"
                )
            }
        } else {
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                PurchaseTracker.trackPurchased(
                    application,
                    productType,
                    pendingTag,
                    purchase.purchaseToken,
                    purchase.orderId,
                    purchaseType
                )
                acknowledgePurchase(purchase, purchaseType)
            } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                PurchaseTracker.trackPending(
                    application,
                    productType,
                    pendingTag,
                    purchase.purchaseToken,
                    purchase.orderId,
                    purchaseType
                )
            } else {
                PurchaseTracker.trackError(
                    application,
                    productType,
                    pendingTag,
                    purchase.purchaseToken,
                    purchase.orderId,
                    0,
                    "purchase state is ${purchase.purchaseState}"
                )
            }
        }
    }

    /**
     * The event is tracked before the request is sent. The result goes to onAcknowledgeResult,
     * which finishes it on the main thread.
     */
    private fun acknowledgePurchase(purchase: Purchase, purchaseType: String) {
        PurchaseTracker.trackAcknowledge(
            application,
            productType,
            pendingTag,
            purchase.purchaseToken,
            purchase.orderId,
            purchaseType
        )
        requestAcknowledge(purchase) { billingResult ->
            onAcknowledgeResult(purchase, purchaseType, billingResult)
        }
    }

    /**
     * If billingClient is null, no request is sent and the listener never fires.
     */
    private fun requestAcknowledge(purchase: Purchase, listener: AcknowledgePurchaseResponseListener) {
        val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        billingClient?.acknowledgePurchase(acknowledgeParams, listener)
    }

    /**
     * The token passed to the consume callback is not used. The purchase captured here is handed
     * on instead, along with the details that were looked up earlier.
     */
    private fun consumePurchase(
        purchase: Purchase,
        productDetails: ProductDetails,
        purchaseType: String
    ) {
        PurchaseTracker.trackConsume(
            application,
            productType,
            pendingTag,
            purchase.purchaseToken,
            purchase.orderId,
            purchaseType
        )
        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient?.consumeAsync(consumeParams) { billingResult, purchaseToken ->
            mainHandler.post {
                finishPurchase(billingResult, productDetails, purchase, purchaseType)
            }
        }
    }

    /**
     * Only code 0 (OK) records the details, as INAPP, and tracks success. Any other code is
     * tracked as a failure with its code and debug message, and nothing is recorded.
     */
    private fun finishPurchase(
        purchaseResult: BillingResult,
        productDetails: ProductDetails,
        purchase: Purchase,
        purchaseType: String
    ) {
        if (purchaseResult.responseCode == 0) {
            PurchaseDetailsRecorder.recordDetails(
                purchase,
                productDetails,
                purchaseType,
                BillingClient.ProductType.INAPP
            )
            PurchaseTracker.trackPurchaseSuccess(
                application,
                productType,
                pendingTag,
                purchase.purchaseToken,
                purchase.orderId,
                purchaseType
            )
        } else {
            PurchaseTracker.trackPurchaseFailure(
                application,
                productType,
                pendingTag,
                purchase.purchaseToken,
                purchase.orderId,
                purchaseResult.responseCode,
                purchaseResult.debugMessage,
                purchaseType
            )
        }
    }

    /**
     * A null or empty list is checked before the response code, so an empty list is reported the
     * same way whatever the code is. All three failures report code 6 and put the product id in
     * the tag slot. The productType parameter shadows the field, so reports use the type passed
     * in.
     */
    private fun findProductDetails(
        productDetailsResult: BillingResult,
        list: List<ProductDetails>?,
        productId: String,
        productType: String,
    ): ProductDetails? {
        val responseCode = productDetailsResult.responseCode
        val debugMessage = productDetailsResult.debugMessage

        return if (list.isNullOrEmpty()) {
            ErrorReporter.report(null, productType, productId, 6, debugMessage)
            null
        } else if (responseCode != BillingClient.BillingResponseCode.OK) {
            ErrorReporter.report(null, productType, productId, 6, debugMessage)
            null
        } else list.firstOrNull { it.productId == productId } ?: let {
            ErrorReporter.report(null, productType, productId, 6, debugMessage)
            null
        }
    }

    /**
     * Called after a successful acknowledge. It takes the first entry without comparing ids,
     * relying on queryProductDetails asking for a single product. An empty list records nothing,
     * and billingResult is not checked.
     */
    private fun notifySubsDetails(
        billingResult: BillingResult,
        purchase: Purchase,
        purchaseType: String,
        list: List<ProductDetails>
    ) {
        if (list?.isNotEmpty() == true) {
            val productDetails = list.first()
            PurchaseDetailsRecorder.recordDetails(
                purchase,
                productDetails,
                purchaseType,
                BillingClient.ProductType.SUBS
            )
            PurchaseTracker.trackSubsDetails(
                application,
                productType,
                pendingTag,
                purchase.purchaseToken,
                purchase.orderId,
                purchaseType
            )
        }
    }

    /**
     * Does the same work as notifySubsDetails. It is reached from handleOwnedPurchase for
     * purchases that are already acknowledged, when a notify status is stored.
     */
    private fun notifySubsDetailsAt0(
        billingResult: BillingResult,
        purchase: Purchase,
        purchaseType: String,
        list: List<ProductDetails>
    ) {
        if (list?.isNotEmpty() == true) {
            val productDetails = list.get(0)
            PurchaseDetailsRecorder.recordDetails(
                purchase, productDetails, purchaseType, BillingClient.ProductType.SUBS
            )
            PurchaseTracker.trackSubsDetails(
                application, productType, pendingTag, purchase.purchaseToken, purchase.orderId, purchaseType
            )
        }
    }

    /**
     * Runs on the billing callback thread. The consume is posted to the main thread only when
     * matching details are found; otherwise the purchase is left unconsumed after
     * findProductDetails reports the miss.
     */
    private fun handleInappDetails(
        billingResult: BillingResult,
        purchase: Purchase,
        purchaseType: String,
        list: List<ProductDetails>
    ) {
        val entry = findProductDetails(
            billingResult,
            list,
            purchase.products.first(),
            BillingClient.ProductType.INAPP
        )
        if (entry != null) {
            mainHandler.post {
                runConsume(purchase, entry, purchaseType)
            }
        }
    }

    /**
     * Runs on the main thread after an acknowledge. On OK it stores the token and records the
     * subscription details. On failure it starts another acknowledge of the same purchase, whose
     * result comes back here, and tracks the failure.
     */
    private fun handleNotifyResult(
        billingResult: BillingResult,
        purchase: Purchase,
        purchaseType: String,
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // The stored token is what later makes handleOwnedPurchase re-query details for
            // purchases that are already acknowledged.
            PrefsStore.putString("sp_iap_notify_status", purchase.purchaseToken)
            queryProductDetails(
                purchase.products.first(),
                BillingClient.ProductType.SUBS
            ) { r, l -> notifySubsDetails(r, purchase, purchaseType, l) }
        } else {
            acknowledgePurchase(purchase, purchaseType)
            PurchaseTracker.trackNotifyFailure(
                application,
                productType,
                pendingTag,
                purchase.purchaseToken,
                purchase.orderId,
                billingResult.responseCode,
                billingResult.debugMessage,
                purchaseType
            )
        }
    }

    /**
     * Moves the acknowledge result from the billing callback thread onto the main thread before it
     * is handled.
     */
    private fun onAcknowledgeResult(purchase: Purchase, purchaseType: String, billingResult: BillingResult) {
        mainHandler.post {
            handleNotifyResult(billingResult, purchase, purchaseType)
        }
    }

    /**
     * The report uses the productType field, which is the type last set by queryPurchases, rather
     * than a type passed in.
     */
    private fun reportError(
        productId: String,
        responseCode: Int,
        debugMessage: String,
        errorCodeName: String,
        errorMessage: String
    ) {
        ErrorReporter.report(null, productType, productId, responseCode, debugMessage)
    }

    /**
     * A blank id returns without ever calling the listener. Unlike queryPurchases this method does
     * not call connect, so it depends on a client built earlier; if billingClient is null the
     * listener is never called.
     */
    fun queryProductDetails(
        productId: String,
        productType: String,
        listener: ProductDetailsResponseListener
    ) {
        if (productId.isBlank()) return
        // Each query asks for exactly one product, which is why notifySubsDetails can take the
        // first entry of the result.
        val list = ArrayList<QueryProductDetailsParams.Product>()
        val product =
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build()

        list.add(product)
        val builder = QueryProductDetailsParams.newBuilder()
        builder.setProductList(list)
        billingClient?.queryProductDetailsAsync(builder.build(), listener)
    }

    /**
     * Reached through mainHandler from handleInappDetails, so the consume request is sent from the
     * main thread.
     */
    private fun runConsume(
        purchase: Purchase,
        productDetails: ProductDetails,
        purchaseType: String
    ) {
        consumePurchase(purchase, productDetails, purchaseType)
    }
}
