/*
 * Wraps one Play Billing client in a process-wide singleton that connects, loads products, checks
 * purchases with a server and publishes whether the user is premium. Connection results arrive
 * through onBillingSetupFinished and onBillingServiceDisconnected. These clear the connecting flag
 * and push the response code into a replayed flow that queryPurchases waits on. Purchase updates
 * from the client go to onPurchasesUpdated, which passes them to handlePurchase. That method
 * rebuilds the in-memory purchase set from server-verified purchases, caches one subscription
 * purchase in preferences and sets premiumState from checkPurchaseStatus, which rests on
 * per-product verify flags stored in preferences.
 */
package billing

import app.compose.logDebug
import app.config5.AppInfo
import app.context.AppContext
import app.network2.ApiClients
import app.util.AnalyticsEvents
import app.util.AppScopes
import app.util.NetworkMonitor
import app.util.SettingsStore
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import java.math.RoundingMode
import java.text.DecimalFormat

object BillingManager : PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * The client reports purchase updates back to this object as its listener, and pending
     * purchases are enabled for prepaid plans and one-time products.
     */
    internal val billingClient by lazy {
        BillingClient.newBuilder(AppContext.appContext)
            .setListener(this)
            .enablePendingPurchases(
                PendingPurchasesParams
                    .newBuilder()
                    .enablePrepaidPlans()
                    .enableOneTimeProducts()
                    .build()
            ).build()
    }

    internal val scope by lazy { AppScopes.scope }

    /**
     * A replay of one with DROP_OLDEST keeps only the latest connection code, so a collector that
     * subscribes after setup has finished still sees it, and tryEmit always succeeds. The value -1
     * marks a disconnect.
     */
    private val connectionState by lazy { MutableSharedFlow<Int>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST) }

    internal val freeTrialOfferIds by lazy { listOf("free3") }

    /**
     * Keyed by product id such as "monthly" or "yearly". When a key is missing, the trial checks
     * answer from the flag stored in preferences.
     */
    internal val productDetailsMap by lazy { mutableMapOf<String, ProductDetails?>() }

    /**
     * The JvmName keeps the generated getter from clashing with the getPurchases() function on the
     * JVM.
     */
    @get:JvmName("getPurchaseSet")
    private val purchases by lazy { mutableSetOf<Purchase>() }

    internal val premiumState by lazy { MutableStateFlow(false) }

    internal val lastSetupCode by lazy { MutableStateFlow(-1) }

    private val verifyApi by lazy { ApiClients.getNetworkApiService(BillingApi::class.java) }

    private val twoDecimalFormat by lazy { DecimalFormat("#.##").apply { roundingMode = RoundingMode.HALF_UP } }

    internal val threeDecimalFormat by lazy { DecimalFormat("#.###").apply { roundingMode = RoundingMode.HALF_UP } }

    var productKey = ""

    var orderId = ""

    var sourceTag = ""

    /**
     * Invoked once with the premium outcome after the next purchase update and then cleared, so
     * each purchase flow has to set it again.
     */
    var resultCallback: ((Boolean) -> Unit)? = null

    /**
     * Blocks a second startConnection while one is in progress. Both listener callbacks clear it,
     * and so does a thrown startConnection.
     */
    private var connecting = false

    private suspend fun queryPurchasesAsync(client: BillingClient, params: QueryPurchasesParams): Any? =
        suspendCancellableCoroutine { cont ->
            client.queryPurchasesAsync(params) { _, purchaseList ->
                resumeIfActive(cont, Result.success(purchaseList))
            }
        }

    fun getBillingClient() = billingClient

    /**
     * Rebuilds a purchase from the stored JSON and signature. It returns an empty list unless both
     * are non-empty, as after handlePurchase has cleared them.
     */
    fun loadCachedPurchases(): List<Purchase> {
        val json = BillingPreferences.subPurchaseJson
        val sig = BillingPreferences.subPurchaseSignature
        return buildList {
            if (json.isNotEmpty() && sig.isNotEmpty()) add(Purchase(json, sig))
        }
    }

    fun getProductDetailsMap() = productDetailsMap

    fun getPurchases() = purchases

    fun getPremiumState() = premiumState

    fun isSubscribed(): Boolean = isMonthlyTrialOffered() || isYearlyTrialOffered()

    /**
     * Loaded details win and overwrite the stored flag, so the stored value only answers before
     * products are loaded or when the product is missing.
     */
    fun isMonthlyTrialOffered(): Boolean {
        val details = getProductDetailsMap()["monthly"] ?: return BillingPreferences.hasFreeTrailMonth

        val freeTrialOffer = details.subscriptionOfferDetails?.firstOrNull { it.offerId == "free3" }
        BillingPreferences.hasFreeTrailMonth = (freeTrialOffer != null)
        return freeTrialOffer != null
    }

    fun isYearlyTrialOffered(): Boolean {
        val details = getProductDetailsMap()["yearly"] ?: return BillingPreferences.hasFreeTrailYearly

        val freeTrialOffer = details.subscriptionOfferDetails?.firstOrNull { it.offerId == "free3" }
        BillingPreferences.hasFreeTrailYearly = (freeTrialOffer != null)
        return freeTrialOffer != null
    }

    fun isPremium(): Boolean = getPremiumState().value

    /** The same premium state, for callers that read it as a property. */
    @get:JvmName("premiumValue")
    val isPremium: Boolean
        get() = isPremium()

    /** The premium state under the name some screens ask for (VIP = premium). */
    fun isVip(): Boolean = isPremium()

    /** Queries the purchases again, as when the app comes back to the foreground. */
    suspend fun refreshPurchases() {
        queryPurchases()
    }

    /**
     * Takes the first offer with no offer id and returns the last phase of its pricing list, or
     * null when the details or such an offer are absent.
     */
    fun findPricingPhase(details: ProductDetails?): ProductDetails.PricingPhase? {
        val offer = details?.subscriptionOfferDetails?.firstOrNull { it.offerId.isNullOrEmpty() }
        return offer?.pricingPhases?.pricingPhaseList?.last()
    }

    /**
     * "#.##" drops trailing zeros and HALF_UP rounds. With code "USD", 9.5 gives "USD 9.5" and
     * 9.999 gives "USD 10".
     */
    fun formatPrice(price: Float) = "${BillingPreferences.currencyCode} ${twoDecimalFormat.format(price)}"

    /**
     * A purchase counts when its state is not UNSPECIFIED_STATE and it holds "monthly" or "yearly"
     * with that product's stored verify flag true. handlePurchase only adds PURCHASED purchases
     * that passed verification.
     */
    fun checkPurchaseStatus(): Boolean {
        if (SettingsStore.testVip) return true
        return getPurchases().any { p ->
            val skus = p.products
            when {
                p.purchaseState != Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                    (skus.contains("monthly") && BillingPreferences.prefs.getBoolean("verify_status_monthly", false)) ||
                        (skus.contains("yearly") && BillingPreferences.prefs.getBoolean("verify_status_yearly", false))
                }

                else -> false
            }
        }
    }

    internal fun log(msg: String) {
        logDebug(msg, "billing")
    }

    private fun resumeIfActive(cont: CancellableContinuation<Any?>, result: Result<Any?>) {
        // The isActive check skips continuations that were already cancelled or resumed, since a
        // second resume throws.
        if (cont.isActive) cont.resumeWith(result)
    }

    /** The callbacks of the queries resume their own typed continuation with a plain value. */
    internal fun <T> resumeIfActive(cont: CancellableContinuation<T>, value: T) {
        if (cont.isActive) cont.resumeWith(Result.success(value))
    }

    /** Purchases of one product type, or null when the query fails (see PurchasesCallback). */
    internal suspend fun queryPurchasesSuspend(client: BillingClient, params: QueryPurchasesParams): List<Purchase>? =
        suspendCancellableCoroutine { cont -> client.queryPurchasesAsync(params, PurchasesCallback(cont)) }

    /**
     * Only subscription purchases are cached, and each later one overwrites the last, so
     * preferences hold at most one purchase.
     */
    private fun cachePurchase(p: Purchase) {
        val skus = p.products
        if (!skus.contains("monthly") && !skus.contains("yearly")) return
        BillingPreferences.subPurchaseJson = p.originalJson
        BillingPreferences.subPurchaseSignature = p.signature
    }

    /**
     * Does nothing while the client is ready or a connection is pending. The outcome arrives later
     * through onBillingSetupFinished.
     */
    fun connect() {
        if (!getBillingClient().isReady && !connecting) {
            connecting = true
            log("start connect")
            runCatching { getBillingClient().startConnection(this) }
                .onFailure {
                    connecting = false
                }
        }
    }

    /**
     * Runs queryPurchasesInner on the IO dispatcher, then reads the status from the purchase set
     * and the stored verify flags.
     */
    private suspend fun waitThenCheckPurchases(): Boolean {
        withContext(Dispatchers.IO) {
            queryPurchasesInner()
        }
        return checkPurchaseStatus()
    }

    suspend fun handlePurchase(list: List<Purchase>, isFromRestore: Boolean) {
        log("handle purchase $list")
        // The set is cleared before verifying. If a step throws, only the purchases verified
        // before the throw remain.
        getPurchases().clear()
        runCatching {
            list.forEach { p ->
                if (p.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    // Purchases are verified one at a time, each waiting for its server call.
                    val verifyResult = verifyPurchase(p, isFromRestore)
                    if (verifyResult) {
                        getPurchases().add(p)
                        cachePurchase(p)
                    }
                }
            }
        }.onFailure {
            it.printStackTrace()
        }
        log("query purchase ${getPurchases()}")
        // premiumState is set even when the loop failed, so observers always get an updated value.
        getPremiumState().value = checkPurchaseStatus()
        // With no verified purchase the cache is wiped, so loadCachedPurchases then returns an
        // empty list.
        if (getPurchases().isEmpty()) {
            BillingPreferences.subPurchaseJson = ""
            BillingPreferences.subPurchaseSignature = ""
        }
    }

    override fun onBillingServiceDisconnected() {
        connecting = false
        log("on billing service disconnect")
        // queryPurchases waits only for OK, so a waiter that sees -1 keeps waiting until its
        // timeout.
        connectionState.tryEmit(-1)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        connecting = false
        log("set up finish $billingResult")
        connectionState.tryEmit(billingResult.responseCode)
        // Product details load before purchases are checked, so trial checks and prices can use
        // them. Purchases are checked only when the network is available.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // The client can have disconnected between the setup result and this point.
            if (getBillingClient().isReady.not()) return
            scope.launch {
                withContext(Dispatchers.IO) {
                    QueryProductDetailsJob().invokeSuspend()
                }
                if (NetworkMonitor.isNetworkAvailable())
                    waitThenCheckPurchases()
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        log("purchase update $billingResult \n $purchases")
        // The outcome is handled on the IO dispatcher in the app scope. Any response code other
        // than OK sets premium to false, whatever the state was before.
        scope.launch(Dispatchers.IO) {
            when (billingResult.responseCode) {

                BillingClient.BillingResponseCode.OK -> {
                    if (purchases != null) {
                        handlePurchase(purchases, false)
                    } else {
                        getPremiumState().value = false
                    }
                }

                else -> {
                    getPremiumState().value = false
                }
            }
            // The analytics use productKey, orderId and sourceTag as set by the caller before the
            // purchase.
            if (isPremium()) {
                AnalyticsEvents.logPurchaseResult("premium_suc", productKey, orderId = orderId, source = sourceTag)
                AnalyticsEvents.logFirebaseEvent(null, "subscribe")
            } else {
                AnalyticsEvents.logPurchaseResult("premium_fail", productKey, orderId = orderId, result = billingResult.responseCode.toString(), source = sourceTag)
            }
            // The callback runs on the IO dispatcher, not the main thread.
            resultCallback?.invoke(isPremium())
            resultCallback = null
        }
    }

    suspend fun queryPurchases(): Boolean {
        withContext(Dispatchers.IO) {
            // If the client is not ready, this starts a connection and waits up to 3000 ms for an
            // OK code. After a timeout or failed setup the client stays not ready, and the result
            // comes from the purchases already held.
            if (getBillingClient().isReady.not()) {
                connect()
                withTimeoutOrNull(3_000) {
                    connectionState.first { it == BillingClient.BillingResponseCode.OK }
                }
            }
            if (getBillingClient().isReady && NetworkMonitor.isNetworkAvailable()) {
                waitThenCheckPurchases()
            }
        }
        // Reads the status again outside the IO block, so the return value matches whatever
        // waitThenCheckPurchases left behind.
        return checkPurchaseStatus()
    }

    /**
     * Each product in the purchase is checked with the server, and the result is true only when
     * every product counts. Example: products ["yearly"] and a reply with isSuccess and isVip true
     * store the flag true and give count 1 == size 1, so the result is true.
     */
    suspend fun verifyPurchase(p: Purchase, isFromRestore: Boolean): Boolean {
        var verifyCount = 0
        p.products.forEach { productId ->
            val resp = runCatching {
                verifyApi.verifyPurchase(
                    AppInfo.getDeviceId(),
                    productId,
                    p.purchaseToken
                )
            }.getOrNull()
            log("query purchase verify result $productId - $resp")
            // A failed call gives a null response through runCatching.
            if (isFromRestore && resp == null) {
                // Without an answer from the server the status from the last check stays
                if (BillingPreferences.prefs.getBoolean("verify_status_$productId", false)) verifyCount++
            } else {
                // Outside a restore, a missing, unsuccessful or non-VIP reply stores false for
                // that product, which makes checkPurchaseStatus ignore it.
                if (resp != null && resp.isSuccess && resp.data?.isVip == true) {
                    BillingPreferences.setVerifyStatus(productId, true)
                    verifyCount++
                } else {
                    BillingPreferences.setVerifyStatus(productId, false)
                }
            }
        }
        return verifyCount == p.products.size
    }
}
