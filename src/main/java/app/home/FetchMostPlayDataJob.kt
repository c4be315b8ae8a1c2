package app.home

import datamanager.AudioDataManager
import app.render.toAudioItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FetchMostPlayDataJob(viewModel: RecommendViewModel) {
    // A null query result keeps the old list; otherwise the list is cleared and refilled on Main.
    AudioDataManager.queryAudioWithPlayCount()?.let { result ->
        withContext(Dispatchers.Main) {
            viewModel.mostPlaySongs.clear()
            val tmpList = result.map { it.toAudioItem() }
            viewModel.mostPlaySongs.addAll(tmpList)
        }
    }
}
