/*
 * Queries Play Billing for the "monthly" and "yearly" subscription details and stores each result
 * in BillingManager's product map by product id. It then starts BillingManager.ProductUpdateFlow.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class QueryProductDetailsJob {
    suspend fun invokeSuspend() {
        val productList = ArrayList<QueryProductDetailsParams.Product>().apply {
            add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("monthly")
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
            add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("yearly")
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
        }
        val paramsBuilder = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
        // Suspends on the IO dispatcher until ProductDetailsCallback resumes. The result is null
        // when the billing response is not OK or the callback throws.
        val result = withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<QueryProductDetailsResult?> { continuation ->
                BillingManager.getBillingClient().queryProductDetailsAsync(
                    paramsBuilder.build(),
                    ProductDetailsCallback(continuation)
                )
            }
        }
        // A null result or list leaves the map unchanged. A returned id overwrites any earlier
        // entry for that id.
        result?.productDetailsList?.forEach { details ->
            BillingManager.getProductDetailsMap()[details.productId] = details
        }
        // Launched without waiting and without regard to the result, so it also runs after a
        // failed query.
        BillingManager.scope.launch(Dispatchers.IO) { BillingManager.ProductUpdateFlow() }
    }
}
