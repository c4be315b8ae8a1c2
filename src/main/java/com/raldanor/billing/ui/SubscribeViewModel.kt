/*
 * Holds the subscription page state and starts purchases and restores through BillingManager.
 * viewState is built from monthly and yearly product data, with the yearly product selected at
 * first. It is replaced by copies, so each change is a new Compose state value. The init block
 * collects two BillingManager flows: product load changes refresh both products, and a successful
 * purchase dismisses the page. The page sends SubscribeAction values to dispatch, which changes
 * the selection or starts subscribe or restore; dismissPage is set from outside and cleared in
 * onCleared.
 */
package com.raldanor.billing.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.BillingManager
import billing.BillingPrefs
import billingmodel.ProductData
import billingmodel.RecommendAction
import com.android.billingclient.api.BillingFlowParams
import app.util4.AppUtils
import com.raldanor.base.MusicPlayerHolder
import com.raldanor.musicplayer.R
import app.util.AnalyticsEvents as Analytics
import common.LyricsSettings
import app.util.ToastUtils
import kotlinx.coroutines.launch

class SubscribeViewModel : ViewModel() {

    /**
     * Entry source, reported in analytics and copied to BillingManager.from before a purchase.
     */
    var from: String = ""
    /**
     * Sent as pageType in analytics and stored in BillingManager.pageType for the purchase.
     */
    val pageTypeReport = "A"

    /**
     * The initial state selects the yearly id and uses the yearly trial flag and price text.
     */
    var viewState by mutableStateOf(
        getYearlyProductData().let { yearlyProductData ->
            RecommendAction(
                getMonthProductData(),
                yearlyProductData,
                yearlyProductData.id,
                false,
                false,
                BillingManager.hasYearlyTrial(),
                yearlyProductData.priceText.value
            )
        }
    )

    /**
     * Invoked after a successful restore or purchase; set to null in onCleared.
     */
    var dismissPage: (() -> Unit)? = null

    init {
        // Both collections run in viewModelScope, so they stop when the view model is cleared.
        viewModelScope.launch { BillingManager.productLoadState().collect(ProductsChangedCollector(this@SubscribeViewModel)) }
        viewModelScope.launch { BillingManager.purchaseResult().collect(PurchaseResultCollector(this@SubscribeViewModel)) }
    }

    /**
     * A price from product details, for example 4990000 micros giving 4.99, is also cached with
     * its currency in BillingPrefs. When the details or price are missing, the cached monthly
     * price is used instead.
     */
    private fun getMonthProductData(): ProductData {
        val product = BillingManager.productDetailsMap()
        val priceAmount = BillingManager.priceDetail(product["monthly"])?.run {
            (priceAmountMicros.toFloat() / 1000000).apply {
                BillingPrefs.priceCurrency = priceCurrencyCode
                BillingPrefs.monthlyPrice = this
            }
        } ?: BillingPrefs.monthlyPrice
        return ProductData(
            "monthly",
            R.string.monthly,
            BillingManager.formatPrice(priceAmount),
            "",
            BillingManager.hasMonthlyTrial(),
            false
        )
    }

    /**
     * Uses the same price and cache fallback as the monthly data, and adds a per-day text. For
     * example, 36.5 / 365 = 0.1, formatted by priceFormat and prefixed with the cached currency
     * code and a space.
     */
    private fun getYearlyProductData(): ProductData {
        val product = BillingManager.productDetailsMap()
        val priceAmount = BillingManager.priceDetail(product["yearly"])?.run {
            (priceAmountMicros.toFloat() / 1000000).apply {
                BillingPrefs.priceCurrency = priceCurrencyCode
                BillingPrefs.yearlyPrice = this
            }
        } ?: BillingPrefs.yearlyPrice
        return ProductData(
            "yearly",
            R.string.yearly,
            BillingManager.formatPrice(priceAmount),
            BillingPrefs.priceCurrency + " " + BillingManager.priceFormat.value.format(priceAmount / 365),
            BillingManager.hasYearlyTrial(),
            true
        )
    }

    /**
     * Replaces only the two product entries, so the selection, price text and trial flag keep
     * their current values.
     */
    fun refreshProduct() {
        viewState = viewState.copy(
            monthly = getMonthProductData(),
            yearly = getYearlyProductData()
        )
    }

    /**
     * Any action not matched below is ignored.
     */
    fun dispatch(action: SubscribeAction) {
        when (action) {
            is SubscribeAction.SelectProduct -> {
                viewState = viewState.copy(
                    selectedId = action.product.id,
                    priceText = action.product.priceText.value,
                    hasTrial = action.product.hasTrial
                )
            }

            SubscribeAction.Subscribe -> {
                subscribe()
            }

            SubscribeAction.Restore -> {
                restore()
            }

            else -> {

            }
        }
    }

    /**
     * Clearing purchaseCallback stops BillingManager from holding the PurchaseCallback, which
     * references this model and the activity.
     */
    override fun onCleared() {
        super.onCleared()
        dismissPage = null
        BillingManager.purchaseCallback = null
    }

    /**
     * isLoading stays true while restorePurchases suspends, and is reset before the result toast;
     * the page is dismissed only on success.
     */
    private fun restore() {
        viewModelScope.launch {
            Analytics.reportEvent("restore")
            viewState = viewState.copy(isLoading = true)
            val suc = BillingManager.restorePurchases()
            viewState = viewState.copy(isLoading = false)
            if (suc) {
                ToastUtils.show(AppUtils.getString(R.string.recovery_suc))
                Analytics.reportEvent("restore_suc")
                dismissPage?.invoke()
            } else {
                ToastUtils.show(AppUtils.getString(R.string.recovery_failed))
                Analytics.reportEvent("restore_fail")
            }
        }
    }

    /**
     * With no top activity, it shows a failure toast and returns before isLoading is set.
     */
    private fun subscribe() {
        Analytics.reportEvent("premium_page_continue", from, pageType = pageTypeReport)
        val activity = LyricsSettings.getTopActivity() ?: run {
            ToastUtils.show(AppUtils.getString(R.string.purchase_failed))
            return
        }
        MusicPlayerHolder.getPlayer()?.visualizerAllRoundToggle(null)
        viewState = viewState.copy(isLoading = true)
        val productId = viewState.selectedId
        val callback = PurchaseCallback(activity, this)
        // These BillingManager fields are set before the flow starts; the details_null failure
        // event below also reads them.
        BillingManager.from = from
        BillingManager.productId = productId
        BillingManager.pageType = pageTypeReport
        val productDetails = BillingManager.productDetailsMap()[productId]
        if (productDetails != null) {
            if (!BillingManager.billingClient().isReady) {
                BillingManager.startConnection()
            }
            // offers without an id, or whose id is one of the known offer ids
            val offerToken = productDetails.subscriptionOfferDetails
                ?.filter { it.offerId.isNullOrEmpty() || BillingManager.offerIds.value.contains(it.offerId) }
                ?.firstOrNull()
                ?.offerToken
            // Each flow uses one product, with the token of the first matching offer in the order
            // the offer list gives.
            val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerToken ?: "")
                .build()
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(productDetailsParams))
                .build()
            // The callback is registered before launchBillingFlow.
            BillingManager.purchaseCallback = callback
            BillingManager.billingClient().launchBillingFlow(activity, billingFlowParams)
        } else {
            // If the selected id has no loaded details, a failure is reported, and a new
            // connection is started so products can load. The failure is then passed through the
            // same callback as a failed purchase.
            Analytics.reportEvent(
                "premium_fail",
                BillingManager.from,
                productId = BillingManager.productId,
                reason = "details_null",
                pageType = BillingManager.pageType
            )
            BillingManager.startConnection()
            callback(false)
        }
    }

}
