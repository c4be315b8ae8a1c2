/*
 * Collects in-app and subscription purchases into one list and hands it to handlePurchase with
 * true. Each query sits in its own runCatching, so if one fails the other's results are kept.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams

suspend fun BillingManager.queryPurchasesInner() {
    val purchases = mutableListOf<Purchase>()
    runCatching {
        val inAppParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        val inAppResponse = queryPurchasesSuspend(this.billingClient, inAppParams)
        inAppResponse?.let { purchases.addAll(it) }
    }

    runCatching {
        val subsParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        val subsResponse = queryPurchasesSuspend(this.billingClient, subsParams)
        subsResponse?.let { purchases.addAll(it) }
    }

    // 如果 billingClient 尚未连接成功，则加载缓存的 list
    if (!billingClient.isReady && purchases.isEmpty()) {
        val cachedList = loadCachedPurchases()
        purchases.addAll(cachedList)
    }

    // Reached even when the list is empty, for example when both queries fail on a ready client.
    handlePurchase(purchases ,true)
}
