/*
 * Finds lyrics by running a site search and accepting the first result link only if its title
 * contains the song name. It then reads the lyrics from the post-body element of that page.
 */
package lyric.search

import android.net.Uri
import app.compose.decryptString
import org.jsoup.nodes.Element
import org.jsoup.select.Evaluator

class LrcqSource(val searchUrlTemplate: String?) : AbsAutoSearch() {

    val host: String = decryptString("ZNXgswWMvcXo54x86YsLL2Y=")

    override fun getSource(): String =
        "lrcq"

    override fun lyricsEvaluator(): Evaluator {
        return Evaluator.Id("post-body")
    }

    override fun buildSearchUrl(songName: String, singerName: String): String {
        val query = "$songName $singerName"
        val custom = searchUrlTemplate?.takeIf { it.contains("{name}") }?.replace("{name}", Uri.encode(query))
        if (custom != null) return custom
        return Uri.Builder()
            .scheme("https")
            .authority(host)
            .appendPath("search")
            .appendQueryParameter("q", "$songName $singerName")
            .toString()
    }

    override fun findSongUrl(songName: String, singerName: String): String {
        val html = fetchHtml(buildSearchUrl(songName, singerName)) ?: return "404"
        return try {
            val doc = parseDocument(html)
            val anchor = doc?.selectFirst(".entry-title-link")
            anchor?.let {
                val title = it.attr("title")
                // Only the first .entry-title-link is checked. A title like "Song Name Lyrics"
                // passes for songName "song name"; anything else gives "404".
                if (title.contains(songName, ignoreCase = true)) it.attr("href") else null
            }
        } catch (t: Throwable) { null } ?: "404"
    }

    override fun extractLyrics(element: Element): String? {
        val candidates = element.select("div span div div")
        // The first nested div span div div with more than 20 child nodes, text nodes included, is
        // taken as the lyrics block, and each of its child elements becomes one line.
        val best = candidates.firstOrNull { it.childNodeSize() > 20 } ?: return null
        return best.children().joinToString("\n") { it.text() }
    }
}
