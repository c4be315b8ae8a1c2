/*
 * Turns a deep-link Uri into a DeepLinkInfo when both its scheme and its host are on the allow
 * lists, reading the utm_action, utm_url, from and param query values. Any other Uri, or an
 * exception while reading, gives null.
 */
package deeplink2

import android.net.Uri

object DeepLinkParser {

    val trustedHosts = listOf("play", "home", "applink.example")
    val trustedSchemes = listOf("muso", "http", "https")

    fun parse(uri: Uri?): DeepLinkInfo? {
        if (uri == null) return null
        return runCatching {
            val scheme = uri.scheme
            val host = uri.host
            if (scheme == null || !trustedSchemes.contains(scheme) ||
                host == null || !trustedHosts.contains(host)
            ) {
                return@runCatching null
            }

            val action = uri.getQueryParameter("utm_action")
            val url = uri.getQueryParameter("utm_url")

            val from = uri.getQueryParameter("from")
            val param = uri.getQueryParameter("param")

            val openSourceType = if (host == "applink.example") {
                "app_link"
            } else {
                "deep_link"
            }
            return DeepLinkInfo(openSourceType, action, url, from, param)
        }.getOrNull()
    }

}
