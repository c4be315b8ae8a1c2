package app.news.config

import com.raldanor.news.config.RssItem as NewsRssConfig
import com.google.gson.reflect.TypeToken

class RssConfig : NewsException("rss_config") {
    val rssList: List<NewsRssConfig> by lazy {
        // A missing key or a parse failure both yield an empty list.
        runCatching {
            config.getValue("rss_list")?.deserialize<List<NewsRssConfig>?>(object : TypeToken<List<NewsRssConfig>>() {}.type)
        }.getOrNull() ?: emptyList()
    }
}
