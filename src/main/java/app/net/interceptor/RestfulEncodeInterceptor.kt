package app.net.interceptor

import app.net.events.IStatConfig
import app.network.SdkBootstrap
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.util.TreeMap

/**
 * Adds the public parameters to each request's query (GET) or form (POST) parameters, and hands
 * them, as JSON, to [signer]. What the signer returns replaces them, as network/request's
 * factories do: without encoding its entries are merged in less "v-raw"; encoding alone keeps
 * only its entries less "v-s"; encoding with signing keeps all of them. An empty answer leaves
 * the parameters plain.
 */
class RestfulEncodeInterceptor(
    private val publicParams: IStatConfig?,
    private val enableRequestEncode: Boolean,
    private val enableSign: Boolean,
    private val signer: SdkBootstrap,
) : Interceptor {

    private fun encode(params: TreeMap<String, String>): Map<String, String> {
        publicParams?.getPublicParams()?.forEach { (k, v) -> if (v != null) params.putIfAbsent(k, v) }
        val encrypted = signer.encodeRequest(JSONObject(params as Map<*, *>).toString())
            .filter { it.key != null && it.value != null }
            .map { it.key!! to it.value!! }.toMap()
        if (encrypted.isNotEmpty()) {
            if (!enableRequestEncode) {
                params.putAll(encrypted)
                params.remove("v-raw")
            } else {
                params.clear()
                params.putAll(encrypted)
                if (!enableSign) params.remove("v-s")
            }
        }
        return params
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body
        val encoded: Request = when {
            request.method == "GET" -> {
                val url = request.url
                val params = TreeMap<String, String>()
                url.queryParameterNames.forEach { params[it] = url.queryParameter(it) ?: "" }
                val builder = url.newBuilder().query(null)
                encode(params).forEach { (k, v) -> builder.addQueryParameter(k, v) }
                request.newBuilder().url(builder.build()).build()
            }
            body is FormBody -> {
                val params = TreeMap<String, String>()
                repeat(body.size) { params[body.name(it)] = body.value(it) }
                val form = FormBody.Builder()
                encode(params).forEach { (k, v) -> form.add(k, v) }
                request.newBuilder().method(request.method, form.build()).build()
            }
            else -> request
        }
        return chain.proceed(encoded)
    }
}
