/*
 * Supplies the Google source. fetch downloads the page from MusicLyricsSave.buildSearchUrl and
 * finds the element with id "main". extractLyrics walks its first five non-empty div children with
 * LyricNodeVisitor, which keeps elements passing classNames and hasEnoughText. The kept element
 * with the most child nodes is converted by extractText.
 */
package lyric.search

import lyrics.MusicLyricsSave
import org.jsoup.nodes.Element
import org.jsoup.select.Elements
import org.jsoup.select.Evaluator

internal class GoogleSearch : AbsAutoSearch() {
    val classNames = listOf("BNeawe tAd8D AP7Wnd")

    override fun getSource() = "google"

    override fun extractLyrics(element: Element): String? {
        val lyricsElement = element.childNodes()
            .takeIf { it.isNotEmpty() }
            ?.filter { it.nodeName() == "div" && it.childNodeSize() > 0 }
            ?.take(5) // only the first 5 div sections
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                val elements = Elements()
                val visitor = LyricNodeVisitor(this, elements)
                // If nothing qualifies, the result is null and fetch reports result_empty.
                it.forEach { node -> node.traverse(visitor) }
                // Prefer the element with the most direct children.
                elements.maxByOrNull { it.childNodeSize() }
            }
        // Extract the text content from the selected container.
        return lyricsElement?.let { extractText(it) }
    }

    override fun lyricsEvaluator() = Evaluator.Id("main")

    override fun buildSearchUrl(songName: String, artistName: String) = MusicLyricsSave.buildSearchUrl(songName, artistName)

    /**
     * Stops early once minCount non-blank direct text nodes are seen; with minCount 3, texts "a",
     * " ", "b", "c" return true at "c".
     */
    fun hasEnoughText(element: Element, minCount: Int): Boolean {
        var count = 0
        element.childNodes().forEach {
            if (it.nodeName() == "#text" && it.toString().trim().isNotEmpty()) {
                count++
                if (count >= minCount) return true
            }
        }
        return false
    }
}
