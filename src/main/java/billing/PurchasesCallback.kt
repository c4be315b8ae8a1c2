/*
 * Turns a Play Billing purchases query or a Retrofit call into a resume of one continuation with
 * the purchase list, null or an exception.
 */
package billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class PurchasesCallback(
    private val continuation: CancellableContinuation<List<Purchase>?>
) : PurchasesResponseListener, Callback<List<Purchase>> {
    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchases: List<Purchase>
    ) {
        runCatching {
            // Response code 0 is the billing OK code. Any other code, or a thrown exception,
            // resumes with null.
            if (billingResult.responseCode == 0) {
                BillingManager.resumeIfActive(continuation, purchases)
            } else {
                BillingManager.resumeIfActive(continuation, null)
            }
        }.onFailure {
            BillingManager.resumeIfActive(continuation, null)
        }
    }

    override fun onFailure(call: Call<List<Purchase>>, t: Throwable) {
        continuation.resumeWith(Result.failure(t))
    }

    override fun onResponse(call: Call<List<Purchase>>, response: Response<List<Purchase>>) {
        if (response.isSuccessful) {
            // A successful response with no body resumes with null, which the nullable
            // continuation type allows.
            continuation.resumeWith(Result.success(response.body()))
        } else {
            continuation.resumeWith(Result.failure(HttpException(response)))
        }
    }
}
