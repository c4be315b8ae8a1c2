/*
 * Handles a failed request on a WebViewHost. It reports the CBError to the tracker under a
 * category chosen from the error's type, makes further tracker calls with the request's href and
 * the request itself, and then clears the request's job.
 */
package app.ads

import com.chartboost.sdk.impl.a3_2
import com.chartboost.sdk.impl.y0_2
import com.chartboost.sdk.internal.Model.CBError

internal class ErrorFoldAction(
    private val request: Request,
    private val tracker: a3_2
) : (WebViewHost, CBError) -> Unit {

    override fun invoke(host: WebViewHost, error: CBError) {
        val href = request.href
        // Both HTTP_NOT_FOUND and HTTP_NOT_OK map to SERVER_ERROR, UNSUPPORTED_OS_VERSION has its
        // own category, and every other type falls to REQUEST_ERROR.
        when (error.a) {
            CBError.c_2.HTTP_NOT_FOUND,
            CBError.c_2.HTTP_NOT_OK -> {
                tracker.d(error, y0_2.a_2.SERVER_ERROR, href)
            }
            CBError.c_2.UNSUPPORTED_OS_VERSION -> {
                tracker.d(error, y0_2.f_2.UNSUPPORTED_OS_VERSION, href)
            }
            else -> {
                tracker.d(error, y0_2.a_2.REQUEST_ERROR, href)
            }
        }
        tracker.h(href, null)
        val storedError = host.lastError
        // If the host has no lastError stored, INTERNAL is passed as the source.
        val source = storedError?.a() ?: CBError.b_2.INTERNAL
        tracker.i(request, source)
        tracker.a(request)
        request.job = null
        tracker.m.set(false)
    }
}
