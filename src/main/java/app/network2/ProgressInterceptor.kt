/*
 * Wraps each response body in a ProgressResponseBody, so progressListener gets cumulative bytes
 * and content length while the caller reads the body.
 */
package app.network2

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 进度拦截器（OkHttp版本）
 *
 * 使用自定义ProgressResponseBody来拦截下载进度
 */
class ProgressInterceptor(
    val progressListener: (Long, Long) -> Unit,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // A response without a body is passed through unwrapped.
        val body = response.body ?: return response
        return response.newBuilder()
            .body(ProgressResponseBody(body, progressListener))
            .build()
    }
}
