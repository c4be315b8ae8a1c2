/*
 * Supplies the Genius source for the base fetch in two steps: findSongUrl queries the search API
 * and returns the page URL of the first hit, and fetch then downloads that page. On the page, the
 * element with id "lyrics-root" is located. extractLyrics joins the text of its direct children
 * marked data-lyrics-container="true". A failed request, a JSON error or a title mismatch yields
 * "404", which fetch reports as html_empty.
 */
package lyric.search

import android.net.Uri
import app.compose.decryptString
import lyrics.LyricsAutoSearch
import org.json.JSONObject
import org.jsoup.nodes.Element
import org.jsoup.select.Evaluator

/**
 * Scrapes lyrics from Genius.
 *
 * Uses [urlTemplate] as the search URL when it contains {name} (replaced by song and artist).
 * Without such a template, falls back to the search API of the genius host.
 */
internal class GeniusSearch(private val urlTemplate: String?) : AbsAutoSearch() {

    /**
     * The host is decoded once per instance and is used only as the authority of the fallback API
     * URL.
     */
    private val geniusDomain = decryptString("5NsU3/ryvh4+u9sYKP+i1DI=")

    override fun getSource() = "genius"

    override fun extractLyrics(element: Element) =
        element.children()
            .filter { it.attributes()["data-lyrics-container"] == "true" }
            .joinToString("") { extractText(it) }

    override fun lyricsEvaluator() = Evaluator.Id("lyrics-root")

    /**
     * Song and artist are joined by a space and URI-encoded for the template, so "Hello" and
     * "Adele" become "Hello%20Adele".
     */
    override fun buildSearchUrl(songName: String, artistName: String): String =
        urlTemplate?.takeIf { it.contains("{name}") }?.replace("{name}", Uri.encode("$songName $artistName"), ) ?:
        run {
        Uri.Builder()
            .scheme("https")
            .authority(geniusDomain)
            .appendPath("api").appendPath("search").appendPath("song")
            .appendQueryParameter("page", "1")
            .appendQueryParameter("q", "$songName $artistName")
            .toString()
    }

    override fun findSongUrl(songName: String, artistName: String): String {
        val apiUrl = buildSearchUrl(songName, artistName)
        val json = fetchHtml(apiUrl) ?: return "404"
        return kotlin.runCatching {
            val result = JSONObject(json)
                .optJSONObject("response")
                ?.optJSONArray("sections")?.optJSONObject(0)
                ?.optJSONArray("hits")?.optJSONObject(0)
                ?.optJSONObject("result")

            val sanitizedTitle = result?.optString("title")
                ?.let { LyricsAutoSearch.LyricsAnalytics.stripBrackets(it) } ?: "-1"
            // The hit is accepted only if the song name contains the bracket-stripped title,
            // ignoring case. A hit without a url gives "", which makes fetch fall back to
            // buildSearchUrl.
            when {
                songName.contains(sanitizedTitle, ignoreCase = true) -> result?.optString("url")
                else -> null
            }
        }.getOrNull() ?: "404"
    }
}
