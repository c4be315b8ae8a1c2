/*
 * Builds key=value& pairs from the public parameters, appends the result of source.url.g(), passes
 * that string to e, and returns a copy of the request with the rebuilt URL.
 */
package app.http

import app.config2.ProcessConfig
import network.request.ProviderBase
import okhttp3.Request

class UrlParamInterceptor protected constructor() : ProviderBase(null) {
    override fun intercept(config: ProcessConfig): Request {
        val source = source
        val params = StringBuilder().apply {
            // Params a=1 and b=2 give a=1&b=2&; with no processor the prefix is empty.
            config.publicParamsProcessor?.params?.forEach { append("${it.key}=${it.value}&") }
        }
        val newUrl = source.url.newBuilder().apply {
            e(params.append(source.url.g()).toString())
        }.build()
        return source.newBuilder().url(newUrl).build()
    }
}
