package lyric.search

import app.compose.logDebug
import app.network2.ApiClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lyrics.LyricsAutoSearch
import okhttp3.Request
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.select.Evaluator
import org.jsoup.select.NodeFilter
import org.jsoup.select.NodeTraversor

abstract class AbsAutoSearch : RemoteConfigSource {

    companion object {
        private val styleTagPattern = Regex("<style[^>]*?>[\\s\\S]*?<\\/style>")
        private val scriptTagPattern = Regex("<script[^>]*?>[\\s\\S]*?<\\/script>")
        private val bodyPattern = Regex("<body[^>]*?>[\\s\\S]*?<\\/body>")
        val newlinePattern = Regex("\n+")

        fun parseDocument(html: String): Document? {
            val bodyRegex = bodyPattern.toPattern()
            // Style and script blocks are removed before the body match, so a "</body>" inside a
            // script cannot end the lazy match early. Runs of newlines become <br> so the breaks
            // survive parsing; extractText turns them back into "\n".
            val clean = html
                .let { styleTagPattern.replace(it, "") }
                .let { scriptTagPattern.replace(it, "") }
                .let { newlinePattern.replace(it, "<br>") }
            val matcher = bodyRegex.matcher(clean)
            // Null when there is no complete body element; fetch then reports "main_null".
            if (!matcher.find()) return null
            return kotlin.runCatching { Jsoup.parse(matcher.group()) }.getOrNull()
        }

        /**
         * Any exception or non-success status gives null instead of throwing.
         */
        fun fetchHtml(url: String): String? = kotlin.runCatching {
            val request = Request.Builder().url(url).build()
            val response = ApiClients.getHttpClient().newCall(request).execute()
            response.use { if (it.isSuccessful) it.body?.string() else null }
        }.getOrNull()
    }

    /**
     * Failure reason sent to analytics; cleared when fetch starts and set only on its failure paths.
     */
    private var status = ""

    // Tags that are safe to render inline as raw HTML
    private val allowedTags = listOf("p", "#text", "br", "a", "span", "i")
    // Tags whose children we flatten (unwrap) before appending
    private val inlineTags = listOf("a", "span", "i")

    final override suspend fun fetch(songName: String, artistName: String): String {
        val startTime = System.currentTimeMillis()
        status = ""
        logDebug("start ${getSource()}", "search_lyric")

        val result = withContext(Dispatchers.IO) {
            if (songName.isEmpty()) {
                status = "name_empty"; return@withContext ""
            }
            val pageUrl = findSongUrl(songName, artistName)
            // "404" means the song was not found. An empty URL is not a failure: the search URL is
            // fetched instead.
            if (pageUrl == "404") {
                status = "html_empty"; return@withContext ""
            }
            val html = fetchHtml(pageUrl.ifEmpty { buildSearchUrl(songName, artistName) })
            if (html.isNullOrEmpty()) {
                status = "html_empty"; return@withContext ""
            }
            val selector = lyricsEvaluator()
            val doc = parseDocument(html)
            val targetElement = doc?.let { document ->
                // Stops at the first element in the document that matches the selector
                var found: Element? = null
                NodeTraversor.filter(object : NodeFilter {
                    override fun head(node: Node, depth: Int): NodeFilter.FilterResult {
                        if (node is Element && selector.matches(document, node)) {
                            found = node
                            return NodeFilter.FilterResult.STOP
                        }
                        return NodeFilter.FilterResult.CONTINUE
                    }

                    override fun tail(node: Node, depth: Int): NodeFilter.FilterResult =
                        NodeFilter.FilterResult.CONTINUE
                }, document)
                found
            }
            if (targetElement == null) {
                status = "main_null"; return@withContext ""
            }
            val lyrics = extractLyrics(targetElement)
            // Runs of newlines collapse to one, e.g. "a\n\n\nb" becomes "a\nb". A null or blank
            // result counts as "result_empty".
            newlinePattern.replace(lyrics.orEmpty(), "\n").trim().ifEmpty {
                status = "result_empty"; ""
            }
        }

        logDebug("end ${getSource()} result: ${result.isNotEmpty()}", "search_lyric")
        // Reported on every path, so the duration also covers failed attempts.
        LyricsAutoSearch.LyricsAnalytics.reportParseResult(
            source = getSource(),
            songName = songName,
            artistName = artistName,
            isLyricFound = result.isNotEmpty(),
            failReason = status,
            successDurationMs = System.currentTimeMillis() - startTime,
        )
        return result
    }

    /** Collects the element's allowed child nodes as text, turning line-break and paragraph tags into newlines. */
    fun extractText(element: Element): String {
        val sb = StringBuilder()
        element.childNodes().forEach { appendNodeText(it, sb) }
        // Source newlines are dropped before tags are mapped, so only <br>, <p> and </p> make line
        // breaks: "<p>a<br>b</p>" gives "\na\nb\n". "&nbsp;" is removed, not turned into a space.
        return sb.toString()
            .replace("&nbsp;", "")
            .replace("\n", "")
            .replace("<br>", "\n")
            .replace("<p>", "\n")
            .replace("</p>", "\n")
    }

    fun appendNodeText(node: Node, sb: StringBuilder) {
        // A node is kept only if its own name and the names of all its direct children are
        // allowed. Otherwise the node and its whole subtree are skipped.
        val isTextOrAllowed = node.nodeName() == "#text" || allowedTags.contains(node.nodeName())
        val isSafe = isTextOrAllowed && node.childNodes().all { allowedTags.contains(it.nodeName()) }
        if (!isSafe) return

        // Inline tags are unwrapped recursively, so they contribute only their children. Other
        // kept nodes are appended as their HTML.
        if (node.nodeName() in inlineTags) {
            node.childNodes().forEach { appendNodeText(it, sb) }
        } else {
            sb.append(node.toString())
        }
    }

    // ── Subclass contract ─────────────────────────────────────────────────────

    abstract fun extractLyrics(element: Element): String?
    abstract fun lyricsEvaluator(): Evaluator
    abstract fun buildSearchUrl(songName: String, artistName: String): String

    /**
     * Override to perform a two-step lookup: find song page URL first (e.g. via an API search),
     * then return that URL so [fetch] fetches lyrics from it instead of [buildSearchUrl].
     * Return "" (default) to skip this step and fetch [buildSearchUrl] directly.
     * Return "404" to signal that the song was not found.
     */
    open fun findSongUrl(songName: String, artistName: String) = ""
}
