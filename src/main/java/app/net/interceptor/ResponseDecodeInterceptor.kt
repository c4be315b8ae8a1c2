package app.net.interceptor

import app.net.events.CompositeEventListener
import app.net.events.ResponseDecoder
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Hands each successful response body to [decoder] and passes the plain text on, so the
 * converters parse what the server encoded. [metrics] is the client's event listener; a failed
 * decode leaves the body as it came (the decoder itself returns its input on error).
 */
class ResponseDecodeInterceptor(
    private val decoder: ResponseDecoder,
    private val metrics: CompositeEventListener,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body ?: return response
        if (!response.isSuccessful) return response
        val contentType = body.contentType()
        val text = body.string()
        return response.newBuilder().body(decoder.decode(text).toResponseBody(contentType)).build()
    }
}
