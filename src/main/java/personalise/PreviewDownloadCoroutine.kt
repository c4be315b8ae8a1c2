/*
 * Coroutine body that records a finished preview download. It inserts a CacheInfo keyed
 * "preview_player_" plus the item key, holding the url and the value 4, through searchHistoryDao.
 * It then marks the key in PreviewDownloadState.downloaded.
 */
package personalise

import app.database.entity.CacheInfo
import com.raldanor.musicplayer.db.BaseDatabase
import kotlinx.coroutines.CoroutineScope
import playstyle.PreviewDownloadState
import app.ui.widget.SingleChoiceItem

class PreviewDownloadCoroutine(private val item: SingleChoiceItem, private val url: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val key: String = item.key
        val invokeInfo: CacheInfo = CacheInfo("preview_player_" + key, url, 4)
        BaseDatabase.instance.searchHistoryDao().insert(invokeInfo)
        // The key is set only after insert returns, so a throwing insert leaves it unmarked.
        PreviewDownloadState.downloaded.put(item.key, true)
    }
}
