/*
 * Fetches time-synced lyrics from a remote lyrics service in two steps: fetch gets a user token
 * through getToken, then passes it to getLyrics for the search request. The token and a use
 * counter live in MSXSearchWrapper, shared by every instance, so a token is reused for several
 * searches before a new one is requested. getLyrics turns the first subtitle entry into bracketed,
 * timestamped lines. When that yields nothing and fallbackToPlain is set, it returns the plain
 * lyrics body instead. Every failure path ends in an empty string.
 */
package lyric.search

import app.compose.decryptString as decodeString
import app.compose.logDebug
import app.intent2.formatTimeAuto
import app.network2.ApiClients
import app.util.UserAgentUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lyrics.LyricsAutoSearch
import org.json.JSONArray
import org.json.JSONObject

/**
 * fallbackToPlain decides whether getLyrics may return untimed lyrics when no synced lines are
 * found.
 */
class MusicXMatchSearch(val fallbackToPlain: Boolean) : RemoteConfigSource {

    override fun getSource(): String = "musix"

    override suspend fun fetch(name: String, singer: String): String {
        // An empty title returns at once, so no token request or search is made.
        if (name.isEmpty()) {
            return ""
        }
        val token = getToken()
        return getLyrics(token, name, singer)
    }

    suspend fun getToken(): String {
        logDebug("getToken:" + MSXSearchWrapper.count, "search_lyric")
        // Reuse the cached token for up to 10 requests
        if (MSXSearchWrapper.lastSearch.isNotEmpty() && (MSXSearchWrapper.count < 10)) {
            // Each reuse counts toward the limit: with count at 9 this call makes it 10, and the
            // next call requests a new token.
            ++MSXSearchWrapper.count
            return MSXSearchWrapper.lastSearch
        }
        MSXSearchWrapper.count = 0
        val customHeaders = mapOf(
            "Cookie" to "AWSELB=0",
            "authority" to decodeString("HK3r5bivDX+wxt2MndmsTBmMId9CTJCxJisJDd6C20k5"),
            "user-agent" to UserAgentUtils.buildRandomUserAgent()
        )
        val res = withContext(Dispatchers.IO) {
            ApiClients.get(
                decodeString("oRyzd88Hj7b6qniaGF+sbCIqOmLBZy/QVrz7E2e9K6euTs9duBQVMmBoVFbuikZ1/ztXP5PrQzEvXtitWKZXuTU="),
                mapOf(
                    "app_id" to "YOUR_APP_ID",
                ),
                customHeaders
            )
        }
        // The response is a pair whose second value is the body text; parse errors are swallowed,
        // and without a non-empty user_token the cached value stays as it was.
        res?.run {
            second?.run {
                try {
                    JSONObject(this).optJSONObject("message")?.optJSONObject("body")
                        ?.optString("user_token")?.takeIf { it.isNotEmpty() }?.run {
                            MSXSearchWrapper.lastSearch = this
                            ++MSXSearchWrapper.count
                        }
                } catch (t: Throwable) {
                }
            }
        }
        // If the request failed, this is the previously cached token, or empty if none was ever
        // stored.
        return MSXSearchWrapper.lastSearch
    }

    suspend fun getLyrics(token: String, searchName: String, searchSinger: String): String {
        var lyrics: String? = null
        // bracketRegex matches are stripped from both title and artist before they go into q_track
        // and q_artist.
        val decodeSearchName = searchName.replace(LyricsAutoSearch.bracketRegex, "")
        val decodeSearchSinger = searchSinger.replace(LyricsAutoSearch.bracketRegex, "")
        logDebug(
            "getLyrics token:${token.isNotEmpty()}  searchName: $searchName, $decodeSearchName" +
                    "  searchSinger: $searchSinger", "search_lyric"
        )
        // An empty token returns before any search request, after the inputs have been logged.
        if (token.isEmpty()) {
            return ""
        }
        val requestParams = mapOf(
            "format" to "json",
            "namespace" to "lyrics_richsynched",
            "subtitle_format" to "mxm",
            "app_id" to "YOUR_APP_ID",
            "user-agent" to UserAgentUtils.buildRandomUserAgent(),
            "q_artist" to decodeSearchSinger,
            "q_track" to decodeSearchName,
            "usertoken" to token
        )
        val customHeaders = mapOf(
            "authority" to decodeString("HK3r5bivDX+wxt2MndmsTBmMId9CTJCxJisJDd6C20k5"),
            "cookie" to "x-mxm-token-guid=",
            "Content-Type" to "application/json;charset=utf-8"
        )
        val res = withContext(Dispatchers.IO) {
            ApiClients.get(
                decodeString("BfFnj44Q4kqX8Dq/ai+orRxQ/q+qqL4kaW7y+4vMH1T3PNEWDzy5qGDhV9XNrtVeo+93WiLmBRZp2aB4tdlHnTE="),
                requestParams, customHeaders
            )
        }
        // The body is parsed only when the first pair value is true; otherwise the result is
        // empty.
        if (res?.first == true) {
            res.second?.run {
                // runCatching turns a malformed body into null, which skips the whole block,
                // including the plain fallback.
                runCatching {
                    JSONObject(this).optJSONObject("message")?.optJSONObject("body")
                        ?.optJSONObject("macro_calls")
                }.getOrNull()?.run {
                    try {
                        val subtitleList: JSONArray? = optJSONObject("track.subtitles.get")
                            ?.optJSONObject("message")?.optJSONObject("body")
                            ?.optJSONArray("subtitle_list")
                        if (subtitleList != null) {
                            if (subtitleList.length() > 0) {
                                val subtitleBody: String? =
                                    subtitleList.getJSONObject(0).optJSONObject("subtitle")
                                        ?.optString("subtitle_body")
                                // subtitle_body is itself a JSON array held in a string; a missing
                                // body makes this throw, which the catch below logs.
                                val lyricsArray = JSONArray(subtitleBody)
                                val lyricsLines = StringBuffer()
                                var i = 0
                                val len = lyricsArray.length()
                                while (i < len) {
                                    val lyricsModel = lyricsArray.getJSONObject(i)
                                    val words = lyricsModel.optString("text")
                                    val time: JSONObject? = lyricsModel.optJSONObject("time")
                                    val totalTime: Long? = time?.optDouble("total")?.toLong()
                                    val hundredths: Int? = time?.optInt("hundredths")
                                    // Lines with no text or no time object are dropped, so
                                    // hundredths is never null when it is used.
                                    if (words.isNotEmpty() && totalTime != null) {
                                        val timeStr = "[${(totalTime * 1000).formatTimeAuto()}.${hundredths.toString().padStart(2, '0')}]$words\n"
                                        lyricsLines.append(timeStr)
                                    }
                                    i++
                                }
                                lyrics = lyricsLines.toString()
                            }
                        }
                    } catch (t: Throwable) {
                        logDebug(t.message, "search_lyric")
                    }
                    // This fallback also runs after a parse exception, because lyrics is still
                    // null then.
                    if (lyrics.isNullOrEmpty() && fallbackToPlain) {
                        lyrics = optJSONObject("track.lyrics.get")
                            ?.optJSONObject("message")?.optJSONObject("body")
                            ?.optJSONObject("lyrics")?.optString("lyrics_body")
                    }
                }
            }
        }
        logDebug("msx search lyrics result: ${lyrics?.isNotEmpty()}", "search_lyric")
        return lyrics ?: ""
    }

}
