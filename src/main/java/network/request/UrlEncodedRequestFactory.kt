/*
 * Rebuilds a request's query string from its parameters, optionally replacing or extending them
 * with values from the config's crypto. buildRequest reads the query pairs into a sorted map and
 * serializes them to JSON for encryption. It then writes a new query whose keys depend on
 * enableRequestEncode and enableSign. The new request keeps the method, body and tags and gets a
 * client built from the original's builder.
 */
package network.request

import android.util.Log
import app.config2.ProcessConfig
import app.network.ContentSource
import org.json.JSONObject
import java.net.URLEncoder
import java.util.Collections
import java.util.TreeMap

internal class UrlEncodedRequestFactory protected constructor() : ProviderBase(null) {

    public override fun buildRequest(locationInfo: ProcessConfig): ContentSource {
        // 获取Request源
        val baseRequest = this.source
        val encode = locationInfo.enableRequestEncode
        val sign = locationInfo.enableSign
        // With both flags off, a request that already has a query is returned untouched. One with
        // no query still goes on and may gain encrypted keys.
        if (!encode && !sign) {
            val query = baseRequest.url.queryNamesAndValues
            if ((if (query != null) query.size / 2 else 0) > 0) {
                return baseRequest
            }
        }

        val url = baseRequest.url

        // 获取URL请求参数
        val namesAndValues = url.queryNamesAndValues
        val querySize = if (namesAndValues != null) namesAndValues.size / 2 else 0

        val params = TreeMap<String, String>()

        var i = 0
        while (i < querySize) {
            // names and values are stored alternately
            val query = url.queryNamesAndValues ?: throw IndexOutOfBoundsException()
            // Names and values alternate, so pair i sits at 2i and 2i+1. For example, "?a=1&b"
            // gives [a, 1, b, null], and b maps to "". A repeated name keeps only its last value.
            val key = query[i * 2]!!
            val value = query[i * 2 + 1]
            params[key] = value ?: ""
            i++
        }

        val crypto = locationInfo.crypto
        // A null crypto leaves encryptParams empty, so only plain params can be written.
        val encryptParams: Map<String, String?> = crypto?.encryptParams(JSONObject(params).toString()) ?: HashMap()
        val temp = StringBuilder()
        // Both flags send only encrypted keys, and encoding alone drops "v-s". Otherwise plain
        // params go first, followed by encrypted keys minus "v-raw".
        if (encode && sign) {
            for ((k, v) in encryptParams) {
                temp.append(formEncode(k)).append("=").append(formEncode(v.toString())).append("&")
            }
        } else if (encode) {
            for ((k,v) in encryptParams) {
                if (k == "v-s") {
                    continue
                }
                temp.append(formEncode(k)).append("=").append(formEncode(v.toString())).append("&")
            }
        } else {
            for ((k, v) in params) {
                temp.append(formEncode(k)).append("=").append(formEncode(v)).append("&")
            }
            for ((k,v) in encryptParams) {
                if (k == "v-raw") {
                    continue
                }
                // Every pair ends with "&", so a non-empty query keeps a trailing "&".
                temp.append(formEncode(k)).append("=").append(formEncode(v.toString())).append("&")
            }
        }
        Log.i("Request", temp.toString())

        val urlBuilder = url.newBuilder()
        // encodedQuery takes the text as already escaped, which is why each part went through
        // formEncode.
        urlBuilder.encodedQuery(temp.toString())
        val newUrl = urlBuilder.build()

        val tags = baseRequest.tags
        val copiedTags = if (tags.isEmpty()) LinkedHashMap() else tags.toMutableMap()
        // An empty tag map becomes emptyMap. Otherwise a read-only copy is made, so later changes
        // to the original's tags do not reach the new request.
        val newTags = if (copiedTags.isEmpty()) emptyMap() else Collections.unmodifiableMap(LinkedHashMap(copiedTags))

        return ContentSource(
            newUrl,
            baseRequest.method,
            baseRequest.client.newBuilder().build(),
            baseRequest.body,
            newTags)
    }

    // A space stays %20, as encodedQuery wrote it before; "+" and the separators are escaped.
    private fun formEncode(s: String): String = URLEncoder.encode(s, "UTF-8").replace("+", "%20")
}
