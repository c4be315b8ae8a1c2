/*
 * Turns a referrer string into a DownloadUrl, reading brace-wrapped text as JSON and anything
 * else, or JSON that fails to parse, as pipe-separated fields.
 */
package app.track

import app.download.source.DownloadUrl
import app.util5.JsonUtils

internal object ReferrerParser {
    fun parse(string: String): DownloadUrl {
        return if (string.startsWith("{") && string.endsWith("}")) {
            try {
                JsonUtils.gson.fromJson(string, DownloadUrl::class.java)
            } catch (e: Exception) {
                parsePipeDelimited(string)
            }
        } else parsePipeDelimited(string)
    }

    fun parsePipeDelimited(string: String): DownloadUrl {
        // For example "a|b|c" gives ("a", "b"), and "a" gives ("a", null).
        val split = string.split("|")
        return DownloadUrl(
            split[0],
            if (split.count() > 1) {
                split[1]
            } else null
        )
    }
}
