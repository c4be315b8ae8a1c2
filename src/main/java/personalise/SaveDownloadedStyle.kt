package personalise

import app.database.entity.CacheInfo
import app.ui.widget.SingleChoiceItem
import com.raldanor.musicplayer.db.BaseDatabase
import kotlinx.coroutines.CoroutineScope

/**
 * Records the URL a lock-screen style was downloaded from ("lockscreen_<key>"), so that
 * LockScreenViewModel.applyDownloadState later sees when the style's download URL has changed.
 */
class SaveDownloadedStyle(private val item: SingleChoiceItem, private val url: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        BaseDatabase.instance.searchHistoryDao().insert(CacheInfo("lockscreen_${item.key}", url))
    }
}
