/*
 * Loads up to 100 recently played audios, then on the main dispatcher replaces the view model's
 * history list with them converted to audio items.
 */
package app.home

import datamanager.AudioDataManager
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.render.toAudioItem
import kotlin.coroutines.Continuation

/**
 * Fetches the history playlist
 */
internal class FetchHistoryCoroutine(val viewModel: RecommendViewModel, continuation: Continuation<*>? = null) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // A null result is treated as an empty list.
        val list = AudioDataManager.queryRecentPlayedAudios(100).orEmpty()
        withContext(Dispatchers.Main) {
            ReplaceHistoryEffect(viewModel, list)()
        }
    }

    class ReplaceHistoryEffect(
        val viewModel: RecommendViewModel,
        private val list: List<AudioInfo>
    ) {
        operator fun invoke() {
            // Clearing first means an empty query result leaves the list empty rather than keeping
            // stale entries.
            viewModel.historyList.clear()
            if (list.isNotEmpty()) {
                viewModel.historyList.addAll(list.map(::toAudioItem))
            }
        }
    }

}
