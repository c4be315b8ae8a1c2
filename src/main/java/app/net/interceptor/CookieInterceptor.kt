/*
 * Appends the store's public parameters to each request's Cookie header, or sets that header if
 * absent: null or empty values are dropped, values are URL-encoded and pairs are joined by "; ".
 */
package app.net.interceptor

import app.net.events.IStatConfig
import okhttp3.Interceptor
import okhttp3.Response
import java.net.URLEncoder

/** Sends the app's public parameters with every request as cookies, beside any the request has. */
class CookieInterceptor(private val store: IStatConfig) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val params = store.getPublicParams().entries
            .filter { !it.value.isNullOrEmpty() }
            .joinToString("; ") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        if (params.isEmpty()) return chain.proceed(request)
        // An existing "a=1" plus params "os=x" gives "a=1; os=x".
        val cookie = request.header("Cookie")?.let { "$it; $params" } ?: params
        return chain.proceed(request.newBuilder().header("Cookie", cookie).build())
    }
}
