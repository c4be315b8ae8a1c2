package app.home

import audio.AudioStore
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mapper.toSongItem

/**
 * Fetches the history playlist
 */
private class FetchHistoryCoroutine(val viewModel: RecommendViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Fetched on the caller's dispatcher; only the list update runs on main.
        val list = AudioStore.instance.getHistoryList()
        withContext(Dispatchers.Main) {
            ReplaceHistoryEffect(viewModel, list)()
        }
    }

    class ReplaceHistoryEffect(
        val viewModel: RecommendViewModel,
        private val list: List<AudioInfo>
    ) {
        operator fun invoke() {
            // Cleared first, so an empty result empties the history instead of keeping old items.
            viewModel.historyList.clear()
            if (list.isNotEmpty()) {
                viewModel.historyList.addAll(list.map(::toSongItem))
            }
        }
    }

}
