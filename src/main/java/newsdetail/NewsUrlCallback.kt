/*
 * Passes the held news item's id to the callback unless it is null.
 */
package newsdetail

import news.NewsData

/**
 * 回调新闻ID
 */
class NewsUrlCallback(
    private val news: NewsData,
    private val callback: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        news.id?.let { callback(it) }
    }
}
