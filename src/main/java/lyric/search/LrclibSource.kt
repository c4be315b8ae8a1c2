/*
 * Queries a search API that returns a JSON array of tracks, picks the best match by title and
 * artist, and returns its lyrics, preferring synced over plain. fetch does the whole job in one
 * call. Whether it succeeds or not, it reports the outcome and elapsed time to LyricsAnalytics.
 * fetchBody is the blocking HTTP helper it uses.
 */
package lyric.search

import android.net.Uri
import app.compose.decryptString
import app.compose.logDebug
import app.network2.ApiClients
import lyrics.LyricsAutoSearch.LyricsAnalytics
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

class LrclibSource(val urlTemplate: String?) : RemoteConfigSource {

    val host: String = decryptString("1Uxwf2nT0WJJnYePI5+/omQ=")
    val extraTag: String = ""

    override fun getSource(): String =
        "lrclib"

    override suspend fun fetch(songName: String, singerName: String): String {
        val start = System.currentTimeMillis()
        logDebug("start lrclib", "search_lyric")
        var result: String? = null
        try {
            val query = "$songName $singerName"
            val searchUrl = urlTemplate?.takeIf { it.contains("{name}") }?.replace("{name}", Uri.encode(query))
                ?: Uri.Builder()
                    .scheme("https")
                    .authority(host)
                    .appendPath("api")
                    .appendPath("search")
                    .appendQueryParameter("q", query)
                    .toString()
            val body = fetchBody(searchUrl)
            if (!body.isNullOrEmpty()) {
                val arr = JSONArray(body)
                var perfect: JSONObject? = null
                var closeSinger: JSONObject? = null
                // perfect is the first item whose stripped name lies inside songName. closeSinger
                // is the first such item whose artistName also contains singerName, and finding it
                // ends the loop.
                for (i in 0 until arr.length()) {
                    val item = arr.optJSONObject(i)
                    if (perfect == null) {
                        val key = item?.optString("name")?.let { LyricsAnalytics.stripBrackets(it) } ?: "-111"
                        if (songName.contains(key, ignoreCase = true)) {
                            perfect = item
                            if (singerName.isEmpty()) break
                        }
                    }
                    if (singerName.isNotEmpty()) {
                        val key = item?.optString("name")?.let { LyricsAnalytics.stripBrackets(it) } ?: "-111"
                        if (songName.contains(key, ignoreCase = true)) {
                            val artist = item?.optString("artistName")
                                ?.let { LyricsAnalytics.stripBrackets(it) }
                                ?.contains(singerName, ignoreCase = true) ?: false
                            if (artist) { closeSinger = item; break }
                        }
                    }
                }
                // The fallback order is closeSinger synced, closeSinger plain, perfect synced,
                // then perfect plain. An empty value or the literal text "null" moves on to the
                // next one.
                var lyric: String? = closeSinger?.optString("syncedLyrics")
                if (lyric.isNullOrEmpty() || lyric == "null") {
                    lyric = closeSinger?.optString("plainLyrics")
                }
                if (lyric.isNullOrEmpty() || lyric == "null") {
                    lyric = perfect?.optString("syncedLyrics")
                }
                if (lyric.isNullOrEmpty() || lyric == "null") {
                    lyric = perfect?.optString("plainLyrics")
                }
                result = lyric
            }
        } catch (t: Throwable) {
            // Any failure, including a body that is not a JSON array, yields no lyrics rather than
            // an exception.
            result = null
        }
        val finalResult = result ?: ""
        logDebug("end lrclib result: ${finalResult.isNotEmpty()}", "search_lyric")
        // Runs on every path, so each call is reported once, with a success flag for a non-empty
        // result and the milliseconds since start.
        LyricsAnalytics.reportParseResult(
            source, songName, singerName, finalResult.isNotEmpty(), extraTag,
            System.currentTimeMillis() - start
        )
        return finalResult
    }

    companion object {
        @JvmStatic
        fun fetchBody(url: String): String? {
            return try {
                val client = ApiClients.getHttpClient()
                val request = Request.Builder().url(url).build()
                client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) response.body?.string() else null
                }
            } catch (t: Throwable) {
                null
            }
        }
    }
}
