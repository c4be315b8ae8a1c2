package app.net.interceptor

import app.config5.HeaderStore
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the headers the app keeps in HeaderStore (device id, fix count, …) with every request. */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        HeaderStore.headers.forEach { (name, value) -> builder.header(name, value) }
        return chain.proceed(builder.build())
    }
}
