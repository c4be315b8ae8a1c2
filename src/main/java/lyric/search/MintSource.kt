/*
 * Fetches a song page whose address comes from the song name alone. Within its article element, it
 * picks the descendant most likely to hold the lyrics and hands it to extractText.
 */
package lyric.search

import android.net.Uri
import app.compose.decryptString
import app.dallezo.ElementCollector
import org.jsoup.nodes.Element
import org.jsoup.select.Elements
import org.jsoup.select.Evaluator
import org.jsoup.select.NodeTraversor

class MintSource : AbsAutoSearch() {

    val host: String = decryptString("u+eNpvRTkbvQ/KY+owdikDY=")

    override fun getSource(): String =
        "mint"

    override fun lyricsEvaluator(): Evaluator {
        return Evaluator.Tag("article")
    }

    override fun buildSearchUrl(songName: String, singerName: String): String {
        return Uri.Builder()
            .scheme("https")
            .authority(host)
            .appendPath(songName.lowercase().replace(" ", "-"))
            .toString()
    }

    override fun extractLyrics(element: Element): String? {
        var bestSize = -1
        var bestElement: Element? = null
        val candidates = Elements()
        // Collect elements holding at least two non-blank <p> children
        NodeTraversor.traverse(
            ElementCollector(candidates, Int.MAX_VALUE) { node ->
                node.childNodes().count { it is Element && it.nodeName() == "p" && it.text().trim().isNotEmpty() } >= 2
            },
            element
        )
        for (candidate in candidates) {
            val size = candidate.childNodeSize()
            // Strict greater-than keeps the earliest collected candidate on ties; with no
            // candidates, null is returned.
            if (size > bestSize) {
                bestSize = size
                bestElement = candidate
            }
        }
        bestElement ?: return null
        return extractText(bestElement)
    }
}
