/*
 * Looks up a song in two steps on a lyrics site. findSongUrl parses the JSONP search response from
 * buildSearchUrl to pick a song page address. extractLyrics then turns the element chosen by
 * lyricsEvaluator on that page into text. The fetching and parsing around these hooks come from
 * AbsAutoSearch. When nothing is found, the literal "404" is returned instead of null.
 */
package lyric.search

import app.compose.decryptString
import lyrics.LyricsAutoSearch.LyricsAnalytics
import org.json.JSONObject
import org.jsoup.nodes.Element
import org.jsoup.select.Evaluator
import java.net.URLEncoder
import java.util.regex.Pattern

class LetrasSource(val urlTemplate: String?) : AbsAutoSearch() {

    val host: String = decryptString("VCq3YJKCtmRFnr4xh0NSAjY=")
    val searchBaseUrl: String = decryptString("IhthKilbqbEM0M0CeuJkGNUkVpWMFFMfS/4JXo8P6Sw0")

    override fun getSource(): String =
        "letras"

    override fun lyricsEvaluator(): Evaluator {
        return Evaluator.Class("lyric-original")
    }

    override fun buildSearchUrl(songName: String, singerName: String): String {
        val query = URLEncoder.encode("$songName $singerName", "UTF-8")
        // A caller-supplied template is used only if it holds a {name} placeholder, which receives
        // the URL-encoded query; otherwise the built-in endpoint is used.
        val custom = urlTemplate?.takeIf { it.contains("{name}") }?.replace("{name}", query)
        return custom ?: (searchBaseUrl + "?q=" + query + "&wt=json&callback=LetrasSug")
    }

    override fun findSongUrl(songName: String, singerName: String): String {
        val html = fetchHtml(buildSearchUrl(songName, singerName)) ?: return "404"
        return try {
            // The response is JSONP wrapped in LetrasSug(...)
            val json = JSONObject(
                html.substringAfter("LetrasSug(")
                    .substringBeforeLast(")")
            )
            val docs = json.optJSONObject("response")?.optJSONArray("docs")
            var perfect: JSONObject? = null
            var closeSinger: JSONObject? = null
            if (docs != null) {
                for (i in 0 until docs.length()) {
                    val doc = docs.optJSONObject(i)
                    if (perfect == null) {
                        // Only the first doc whose stripped title lies inside songName becomes
                        // perfect; when no singer is given, that match ends the search.
                        val key = doc?.optString("txt")?.let { LyricsAnalytics.stripBrackets(it) } ?: "-111"
                        if (songName.contains(key, ignoreCase = true)) {
                            perfect = doc
                            if (singerName.isEmpty()) break
                        }
                    }
                    if (singerName.isNotEmpty()) {
                        val key = doc?.optString("txt")?.let { LyricsAnalytics.stripBrackets(it) } ?: "-111"
                        // With a singer, the first doc matching both title and artist wins and
                        // stops the loop. For example, with docs titled Song by A and then Song by
                        // B and singer B, the first doc sets perfect and the second sets
                        // closeSinger.
                        if (songName.contains(key, ignoreCase = true)) {
                            val art = doc?.optString("art")
                                ?.let { LyricsAnalytics.stripBrackets(it) }
                                ?.contains(singerName, ignoreCase = true) ?: false
                            if (art) { closeSinger = doc; break }
                        }
                    }
                }
            }
            val pick = closeSinger ?: perfect
            // The page address joins the chosen doc's dns and url fields. A parse failure or no
            // match falls through to "404".
            val path = pick?.let { it.optString("dns") + "/" + it.optString("url") }
            path?.let { "https://$host/$it" }
        } catch (t: Throwable) { null } ?: "404"
    }

    override fun extractLyrics(element: Element): String? {
        val raw = element.children().joinToString("\n") { it.outerHtml() }
        // Removes only the bare <p>, </p>, <br> and </br> tags; other markup in the children's
        // outer HTML stays.
        return Pattern.compile("</?p>|</?br>").matcher(raw).replaceAll("")
    }
}
