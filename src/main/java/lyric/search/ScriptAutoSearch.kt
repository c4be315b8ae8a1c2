/*
 * Runs one configured script-driven lyrics search through SearchJsParser and turns its callback
 * into a suspending result. fetch builds a query, loads the configured URL on the main dispatcher
 * and waits for the first callback, for at most 15 seconds. The parser is destroyed on
 * cancellation and again once waiting ends. The outcome and elapsed time are then reported to
 * LyricsAutoSearch.LyricsAnalytics.
 */
package lyric.search

import android.net.Uri
import app.compose.logDebug
import app.compose.getLocalizedString as string
import com.raldanor.musicplayer.R
import app.gardavan.SearchJsConfig
import app.gardavan.SearchJsParser
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import lyrics.LyricsAutoSearch
import org.json.JSONObject

class ScriptAutoSearch(val config: SearchJsConfig) : RemoteConfigSource {

    /**
     * A config without a platform reports an empty source name.
     */
    override fun getSource(): String = config.platform.orEmpty()

    override suspend fun fetch(name: String, singer: String): String {
        // lastLyrics holds status detail rather than lyrics: the callback's error text, or
        // "cancel" on timeout.
        var lastLyrics = ""
        val start = System.currentTimeMillis()
        logDebug("start script ${config.platform} $name", "search_lyric")
        val searchJsParser = SearchJsParser(config)
        // A timeout makes withTimeoutOrNull return null, and a null lyrics callback also ends up
        // as an empty string here.
        val result = withTimeoutOrNull(15 * 1000L) {
            withContext(Dispatchers.Main) {
                suspendCancellableCoroutine<String?> { cc ->
                    cc.invokeOnCancellation {
                        if (it is TimeoutCancellationException) {
                            lastLyrics = "cancel"
                        }
                        searchJsParser.destroy()
                    }
                    // Only the first callback resumes the continuation; resuming it a second time
                    // would throw.
                    var called = false
                    val callback = { lyrics: String?, error: String? ->
                        if (!called) {
                            called = true
                            lastLyrics = error ?: ""
                            cc.resume(lyrics)
                        }
                    }
                    // For the google platform the localized lyrics label is placed before title
                    // and artist in the query.
                    val searchQuery = if ("google" == config.platform) {
                        "${string(R.string.lrc_lyrics)} $name $singer"
                    } else {
                        "$name $singer"
                    }
                    //{"name":"Run the Table","singer":"Twin Shadow"}
                    val params = JSONObject()
                        .put("name", name)
                        .put("singer", singer)
                        .toString()
                    searchJsParser.callback = callback
                    searchJsParser.config.let {
                        val url = it.url
                        val loadData = it.loadData
                        // A {name} placeholder is replaced with the URI-encoded query, and
                        // otherwise the URL is loaded unchanged. The JSON params always carry the
                        // name and singer.
                        if (url.contains("{name}")) {
                            searchJsParser.load(
                                url.replace("{name}", Uri.encode(searchQuery)),
                                params,
                                name,
                                loadData
                            )
                        } else {
                            searchJsParser.load(url, params, name, loadData)
                        }
                    }
                }
            }
        } ?: ""
        // Covers normal completion, where invokeOnCancellation never fires.
        searchJsParser.destroy()
        logDebug(
            "end script ${config.platform} result: ${result.isNotEmpty()} $lastLyrics",
            "search_lyric"
        )
        // The report uses the platform plus "_js", success as non-empty lyrics, the status text
        // and the elapsed milliseconds.
        LyricsAutoSearch.LyricsAnalytics.reportParseResult(
            "${config.platform}_js",
            name, singer, result.isNotEmpty(), lastLyrics,
            System.currentTimeMillis() - start
        )
        return result
    }
}
