/*
 * Holds the Compose state for a screen offering a monthly and a yearly subscription. It rebuilds
 * both prices when billing setup reports a non-negative code and reacts when premium turns on.
 * onAction handles product selection, purchase restore and starting the billing flow. Callers set
 * from and onSuccess before acting, because the purchase and restore paths read them. onCleared
 * removes the callbacks so that BillingManager stops holding one that refers to this model.
 */
package subscribe

import androidx.annotation.MainThread
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.BillingManager
import billing.BillingPreferences
import com.raldanor.musicplayer.R
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import app.compose.ServiceLocator
import app.compose.getLocalizedString
import kotlinx.coroutines.launch
import app.util.ActivityTracker
import app.util.AnalyticsEvents as Analytics
import app.util.toast

class SubscribeViewModel : ViewModel() {
    /**
     * The single source of screen state. Every update stores a new copy so that Compose observers
     * see the change.
     */
    val uiState: MutableState<SubscribeViewState>
    /**
     * Called after a successful restore, or when premium turns on while showLoading is false.
     * onCleared sets it to null.
     */
    var onSuccess: (() -> Unit)? = null
    /**
     * Source tag sent with the continue event and copied to BillingManager.productKey before a
     * purchase.
     */
    var from = ""
    /**
     * Fixed page tag sent with analytics and stored as BillingManager.sourceTag.
     */
    val pageType = "A"

    val viewState: SubscribeViewState
        get() = uiState.value

    init {
        // The yearly product is built before the monthly one. When only the yearly phase exists,
        // the per-day price uses the currency code the yearly build caches.
        val yearlyProduct = buildYearlyProduct()
        val monthlyProduct = buildMonthlyProduct()
        // The yearly product is preselected, its label is the first description and both boolean
        // flags start false.
        val initState = SubscribeViewState(
            monthlyProduct, yearlyProduct,
            yearlyProduct.productId,
            false,
            false,
            BillingManager.isYearlyTrialOffered(),
            yearlyProduct.label
        )
        uiState = mutableStateOf(initState)
        viewModelScope.launch {
            // Codes below zero are ignored. Each non-negative code rebuilds both products from
            // fresh product details. The selection and description keep their earlier values.
            BillingManager.lastSetupCode.collect {
                if (it >= 0) {
                    uiState.value =
                        uiState.value.copy(
                            monthProduct = buildMonthlyProduct(),
                            yearProduct = buildYearlyProduct()
                        )
                }
            }
        }
        viewModelScope.launch {
            BillingManager.premiumState.collect {
                if (it) {
                    // Skipped while showLoading is true, so a restore in progress does not also
                    // trigger this toast and callback.
                    if (!uiState.value.showLoading) {
                        toast(getLocalizedString(R.string.premium_already_success), true)
                        onSuccess?.invoke()
                    }
                }
            }
        }
    }


    /**
     * Writes Compose state and can start the billing flow from the current activity.
     */
    @MainThread
    fun onAction(action: SubscribeAction) {
        when (action) {
            is SubscribeAction.SelectProductId -> {
                val productData = action.productData
                // Changes only which id will be bought, the trial flag and the text. Prices stay
                // as they are.
                uiState.value = uiState.value.copy(
                    selectProductId = productData.productId,
                    buttonFreeTrail = productData.free3Day,
                    desc = productData.label
                )
            }
            SubscribeAction.Restore -> {
                viewModelScope.launch {
                    Analytics.logSubscribeEvent("restore")
                    // Loading is shown only while queryPurchases runs. It is turned off before the
                    // result is checked, so the success toast runs with loading off.
                    uiState.value = uiState.value.copy(showLoading = true)
                    val restoreSuc = BillingManager.queryPurchases()
                    uiState.value = uiState.value.copy(showLoading = false)
                    if (restoreSuc) {
                        toast(getLocalizedString(R.string.subscription_restore_success), true)
                        Analytics.logSubscribeEvent("restore_suc")
                        onSuccess?.invoke()
                    } else {
                        toast(getLocalizedString(R.string.subscription_restore_failed), true)
                        Analytics.logSubscribeEvent("restore_fail")
                    }
                }
            }
            SubscribeAction.Continue -> {
                Analytics.logSubscribeEvent("premium_page_continue", from, pageType = pageType)
                // With no current activity the flow cannot launch. Only a retry toast is shown,
                // and loading is never set.
                val activity = ActivityTracker.currentActivity
                if (activity != null) {
                    ServiceLocator.getService()?.visualizerAllRoundToggle(null)
                    uiState.value = uiState.value.copy(showLoading = true)
                    val productId = uiState.value.selectProductId
                    // One callback serves the launched flow and both failure paths, which pass it
                    // false.
                    val resultCallback = UiThreadCallback(activity, this)
                    // These values are set before any launch attempt, and the details_null log
                    // below reads them back.
                    BillingManager.productKey = from
                    BillingManager.orderId = productId
                    BillingManager.sourceTag = pageType
                    runCatching {
                        val productDetails: ProductDetails? =
                            BillingManager.productDetailsMap[productId]
                        productDetails?.let {
                            // A client that is not ready gets a connect call, but the launch below
                            // still runs right away without waiting.
                            if (!BillingManager.billingClient.isReady) {
                                BillingManager.connect()
                            }
                            // offers without id or with a known free trial id qualify
                            val offerToken: String? =
                                productDetails.subscriptionOfferDetails?.filter { offer ->
                                    offer.offerId.isNullOrEmpty() || (offer.offerId in BillingManager.freeTrialOfferIds)
                                }?.firstOrNull()?.offerToken

                            // The first qualifying offer is used. When no offer qualifies, an
                            // empty offer token is passed.
                            val productDetailsParamsList =
                                listOf(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .setOfferToken(offerToken ?: "").build()
                                )
                            val billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build()
                            // Stored on BillingManager before the flow starts. onCleared clears
                            // it.
                            BillingManager.resultCallback = resultCallback
                            BillingManager.billingClient.launchBillingFlow(
                                activity,
                                billingFlowParams
                            )
                        } ?: let {
                            // No details for the selected id: the failure is logged as
                            // details_null, connect is called again and false is reported.
                            Analytics.logSubscribeEvent(
                                "premium_fail",
                                BillingManager.productKey,
                                productId = BillingManager.orderId,
                                reason = "details_null",
                                pageType = BillingManager.sourceTag
                            )
                            BillingManager.connect()
                            resultCallback(false)
                        }
                    }.onFailure {
                        // Any exception while building or launching the flow reports false through
                        // the same callback.
                        resultCallback(false)
                    }
                } else {
                    toast(getLocalizedString(R.string.retry_billing_service), true)
                }
            }
        }
    }

    /**
     * Uses the live pricing phase when there is one and saves its price and currency code to
     * preferences. With no phase it falls back to the last saved monthly price. For example,
     * 4990000 micros gives 4.99.
     */
    private fun buildMonthlyProduct(): ProductData {
        val productDetailsMap = BillingManager.productDetailsMap
        val monthlyPricingPhase = BillingManager.findPricingPhase(productDetailsMap["monthly"])
        var price = if (monthlyPricingPhase == null) {
            BillingPreferences.monthlyPriceNum
        } else {
            (monthlyPricingPhase.priceAmountMicros.toFloat() / 1000000f)
                .also {
                    BillingPreferences.currencyCode = monthlyPricingPhase.priceCurrencyCode
                    BillingPreferences.monthlyPriceNum = it
                }
        }
        return ProductData(
            "monthly",
            R.string.billing_subscription_label_month,
            BillingManager.formatPrice(price),
            "",
            BillingManager.isMonthlyTrialOffered(),
            false
        )
    }

    /**
     * Same live-or-saved price rule as the monthly build, applied to the yearly product.
     */
    private fun buildYearlyProduct(): ProductData {
        val productDetailsMap = BillingManager.productDetailsMap
        val yearlyPricingPhase = BillingManager.findPricingPhase(productDetailsMap["yearly"])
        var price = if (yearlyPricingPhase == null) {
            BillingPreferences.yearlyPriceNum
        } else {
            (yearlyPricingPhase.priceAmountMicros.toFloat() / 1000000f)
                .also {
                    BillingPreferences.currencyCode = yearlyPricingPhase.priceCurrencyCode
                    BillingPreferences.yearlyPriceNum = it
                }
        }
        val formattedPrice = BillingManager.formatPrice(price)
        // Divides the yearly amount by 365 and puts the saved currency code in front. For example,
        // a yearly 36.5 becomes 0.1 before formatting.
        val dailyPrice = BillingPreferences.currencyCode+" "+BillingManager.threeDecimalFormat.format(price / 365)
        return ProductData(
            "yearly",
            R.string.billing_subscription_label_year,
            formattedPrice,
            dailyPrice,
            BillingManager.isYearlyTrialOffered(),
            true
        )
    }

    /**
     * Drops onSuccess and the billing result callback, which was built with the activity and this
     * model, so BillingManager no longer holds either of them.
     */
    override fun onCleared() {
        onSuccess = null
        BillingManager.resultCallback = null
    }
}
