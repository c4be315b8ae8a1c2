// updateChangedFlags 为 Compose 内部 API
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package newsdetail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import news.NewsData

/**
 * 新闻详情内容
 */
class NewsDetailContent(
    private val width: Float,
    private val news: NewsData?,
    private val onUrl: (String) -> Unit,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, unused: Int) {
        // Ignores the incoming Int and calls NewsItemCard again with the captured arguments,
        // setting bit 0 of the captured changed flags before passing them through
        // updateChangedFlags.
        NewsItemCard(width, news, onUrl, composer, updateChangedFlags(changed or 1))
    }
}
