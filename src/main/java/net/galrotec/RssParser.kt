/*
 * Turns RSS XML text into an RssChannel using Jsoup's XML parser. loadFeed returns null for empty
 * input, for a document with no item element, or when parsing throws. Otherwise each item goes
 * through parseItem, and items without a title or link are dropped.
 */
package net.galrotec

import app.compose.ifNullOrEmpty
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.parser.Parser

class RssParser : RssFeedLoader {
    override fun loadFeed(xml: String): RssChannel? {
        if (xml.isEmpty()) return null
        return runCatching {
            Jsoup.parse(xml, "", Parser.xmlParser()).select("item").takeIf {
                it.isNotEmpty()
            }?.run {
                mapNotNullTo(mutableListOf()) { parseItem(it) }.run {
                    RssChannel(this)
                }
            }
        }.getOrNull()
    }

    private fun parseItem(e: Element): RssItem? {
        val title = e.selectText("title")
        val guid = e.selectText("guid")
        // The id is the decimal String.hashCode of the guid or the title, not the guid text
        // itself.
        val id = ifNullOrEmpty(guid?.hashCode()?.toString()) { title?.hashCode()?.toString() ?: "" }

        // HTML 格式的描述不保留
        val description = e.selectText("description")?.takeUnless {
            it.contains("<") && it.endsWith(">")
        }

        val link = e.selectText("link")
        // "dc|date" is Jsoup's namespace syntax for a dc:date element.
        val pubDate = ifNullOrEmpty(e.selectText("pubDate")) { e.selectText("dc|date") ?: "" }

        // The image URL is tried in this order: media:content url, enclosure url, media:thumbnail
        // url, then the first img src in an HTML-looking description. Empty or missing attributes
        // fall through to the next source, and each lookup's exceptions become null.
        val imageUrl = runCatching { e.selectFirst("media|content")?.attr("url") }.getOrNull().takeIf {
            !it.isNullOrEmpty()
        } ?: runCatching {
            e.selectFirst("enclosure")?.attr("url")
        }.getOrNull().takeIf {
            !it.isNullOrEmpty()
        } ?: runCatching { e.selectFirst("media|thumbnail")?.attr("url") }.getOrNull().takeIf {
            !it.isNullOrEmpty()
        } ?: runCatching {
            e.selectText("description")?.takeIf {
                it.contains("<") && it.endsWith(">")
            }?.run {
                Jsoup.parse(this, "", Parser.xmlParser()).selectFirst("img")?.attr("src")
            }
        }.getOrNull()
        // Both title and link are required, and a null result here is discarded by mapNotNullTo in
        // loadFeed.
        return if (title.isNullOrEmpty() || link.isNullOrEmpty()) {
            null
        }
        else {
            RssItem(id, title, description, link, pubDate, imageUrl)
        }
    }

    /**
     * Any exception thrown during selection is turned into null, just like a missing element.
     */
    private fun Element.selectText(query: String): String? = runCatching {
        selectFirst(query)?.text()
    }.getOrNull()
}
