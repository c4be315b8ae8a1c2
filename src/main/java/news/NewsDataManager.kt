package news

import app.cache.CacheDataSource
import app.compose.logInfoIfEnabled
import app.database.entity.NewDataInfo
import app.news.config.NewsConfig
import app.news.config.RssConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import net.galrotec.HttpFetcher
import net.galrotec.RssParser

/**
 * The news feed: items of the RSS feeds that remote config lists, stored in the news table and
 * handed out as NewsData. The Java pieces beside it (FetchNewsListPage, FindNewsById, InsertFetchedNews,
 * UpdateNewsState, …) are its coroutine bodies in compiled form.
 */
object NewsDataManager {
    val instance: NewsDataManager get() = this

    @get:JvmName("scopeValue")
    val scope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

    fun getScope(): CoroutineScope = scope

    val newsConfig: Lazy<NewsConfig> = lazy { NewsConfig() }

    /** The news settings; pushSwitch turns the daily news push on. */
    val settings: Lazy<NewsConfig> get() = newsConfig

    /** The number of stored news items, updated after each fetch. */
    val countFlow = MutableStateFlow(0)

    /** News is fetched only when remote config switches it on and lists at least one feed. */
    fun canFetch(): Boolean = newsConfig.value.switchOn.value && RssConfig().rssList.isNotEmpty()

    /** Reads every listed feed and stores its items; returns how many items were stored. */
    suspend fun fetchNewsFromRss(): Int = withContext(Dispatchers.IO) {
        var inserted = 0
        for (feed in RssConfig().rssList) {
            val url = feed.url ?: continue
            val xml = HttpFetcher().resolveUrl(url)
            if (xml.isEmpty()) continue
            val items = runCatching { RssParser().loadFeed(xml)?.items }.getOrNull().orEmpty()
            val rows = items.mapNotNull { item ->
                val id = item.guid ?: item.link?.hashCode()?.toString() ?: return@mapNotNull null
                NewDataInfo(id, item.title, item.description, item.link, item.imageUrl, feed.name, item.pubDate, System.currentTimeMillis(), 0)
            }
            if (rows.isNotEmpty()) inserted += CacheDataSource.insert(*rows.toTypedArray()).count { it >= 0 }
        }
        logInfoIfEnabled("fetchNewsFromRss-> insertCount$inserted", "NewsData")
        countFlow.value = CacheDataSource.countAll()
        inserted
    }

    /** A page of stored news (in table order: the query has no ORDER BY). */
    suspend fun fetchNewsList(offset: Int, limit: Int): List<NewsData> = withContext(Dispatchers.IO) {
        // The DAO takes (limit, offset), as its generated query binds them (NewsDaoImpl.getPage).
        CacheDataSource.getPage(limit, offset).map { it.toNewsData() }
    }

    /**
     * [limit] items picked at random among the first [size] stored (all of them when 0), as the compiled
     * getRandomNewsData(size, limit, refresh) took them; with refresh the feeds are read first.
     */
    suspend fun loadNews(size: Int = 0, limit: Int, refresh: Boolean = false): List<NewsData> {
        if (refresh) fetchNewsFromRss()
        return fetchNewsList(0, if (size > 0) size else Int.MAX_VALUE).shuffled().take(limit)
    }

    /** Up to [count] items, only unread ones when [unreadOnly]. */
    suspend fun getNewsList(count: Int, unreadOnly: Boolean): List<NewsData> = withContext(Dispatchers.IO) {
        CacheDataSource.getPage(if (unreadOnly) count + CacheDataSource.countAll() else count, 0)
            .filter { !unreadOnly || it.state == 0 }
            .take(count)
            .map { it.toNewsData() }
    }

    /** Gives the player's ad slot the first unread item, if any. */
    suspend fun loadPlayDetailNews(data: app.ui.widget.FolderUiState) {
        data.news = getNewsList(1, true).firstOrNull()
    }

    suspend fun findNewsById(newsId: String): NewsData? = withContext(Dispatchers.IO) {
        CacheDataSource.getById(newsId)?.toNewsData()
    }

    /** Marks the item read. */
    suspend fun updateNewsState(newsId: String) = withContext(Dispatchers.IO) {
        CacheDataSource.markRead(newsId)
    }

    private fun NewDataInfo.toNewsData() = NewsData(id, title, imageUrl, from, link)
}
