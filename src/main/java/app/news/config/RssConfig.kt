/*
 * Lazily parses rss_list into RssItem objects; a missing value or a parse failure yields an empty
 * list.
 */
package app.news.config

import com.raldanor.news.config.RssItem
import com.google.gson.reflect.TypeToken

class RssConfig : NewsException("rss_config") {
    val rssList: List<RssItem> by lazy {
        runCatching {
            config.getValue("rss_list")?.deserialize<List<RssItem>?>(object : TypeToken<List<RssItem>>() {}.type)
        }.getOrNull() ?: emptyList()
    }
}
