/*
 * Turns a Play Billing product-details callback or a Retrofit callback into a resume of one
 * CancellableContinuation. The billing path resumes with the result only on response code 0 and
 * with null otherwise. Exceptions on that path are caught and also resume with null. The Retrofit
 * path resumes with the body or fails with the error.
 */
package billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response

class ProductDetailsCallback(
    private val continuation: CancellableContinuation<QueryProductDetailsResult?>
) : ProductDetailsResponseListener, Callback<QueryProductDetailsResult?> {
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        result: QueryProductDetailsResult
    ) {
        runCatching {
            BillingManager.log("query details $billingResult, $result")
            if (billingResult.responseCode != 0) {
                // Billing errors become null rather than an exception, so callers check for null.
                BillingManager.resumeIfActive(continuation, null)
            } else {
                BillingManager.resumeIfActive(continuation, result)
            }
        }.onFailure {
            BillingManager.resumeIfActive(continuation, null)
        }
    }

    override fun onFailure(call: Call<QueryProductDetailsResult?>, t: Throwable) {
        continuation.resumeWith(Result.failure(t))
    }

    override fun onResponse(call: Call<QueryProductDetailsResult?>, response: Response<QueryProductDetailsResult?>) {
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                continuation.resumeWith(Result.success(body))
                return
            }
            // Retrofit tags each request with an Invocation naming the interface method. Its class
            // and method names go into the null-body error message.
            val invocation = call.request().tag(Invocation::class.java)
            val method =
                invocation!!.method()
            val declaringClass = method.declaringClass
            val message = "Response from " + declaringClass.name + '.' + method.name + " was null but response body type was declared as non-null"
            continuation.resumeWith(Result.failure(KotlinNullPointerException(message)))
            return
        }
        // A non-2xx HTTP status fails the continuation with HttpException.
        continuation.resumeWith(Result.failure(HttpException(response)))
    }
}
