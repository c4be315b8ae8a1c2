/*
 * Blocks while fetching a URL with the shared OkHttp client and returns the body text, or "" on a
 * failed status, no body, or any exception.
 */
package net.galrotec

import app.network2.ApiClients
import okhttp3.Request

class HttpFetcher : RssUrlResolver {
    private val client = ApiClients.getHttpClient()
    override fun resolveUrl(url: String) = runCatching {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            response.takeIf { it.isSuccessful }?.body?.string()
        }
    }.getOrNull() ?: ""
}
