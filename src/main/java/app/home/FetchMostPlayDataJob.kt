/*
 * Loads audio with play counts from AudioDataManager and, on the main dispatcher, replaces the
 * view model's most-played list with them as audio items. The two-argument form ignores its
 * continuation and returns a launch block that makes the same call.
 */
package app.home

import datamanager.AudioDataManager
import app.render.toAudioItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun FetchMostPlayDataJob(viewModel: RecommendViewModel) {
    // A null query result leaves the current list untouched.
    AudioDataManager.queryAudioWithPlayCount()?.let { result ->
        withContext(Dispatchers.Main) {
            viewModel.mostPlaySongs.clear()
            val tmpList = result.map { it.toAudioItem() }
            viewModel.mostPlaySongs.addAll(tmpList)
        }
    }
}

/** The launch-block form that ConnectionStateCollector and RecommendInitDataJob start. */
fun FetchMostPlayDataJob(viewModel: RecommendViewModel, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { FetchMostPlayDataJob(viewModel) }
