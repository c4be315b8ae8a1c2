/*
 * Stores the daily songs as the fallback songs, then fetches recommendations if there are none. If
 * recommendations exist and a fallback is needed, it keeps only the ones found among the fallback
 * songs and tops the list up with shuffled fallback songs.
 */
package app.home

import app.music.ui.UIAudioInfo
import kotlinx.coroutines.CoroutineScope

private suspend fun initData(viewModel: RecommendViewModel, dailySongs: List<UIAudioInfo>) {
    // Clearing first makes the contains filter below compare only against this call's daily songs.
    viewModel.fallbackSongs.clear()
    viewModel.fallbackSongs.addAll(dailySongs)
    val list = viewModel.recommendSongs
    if (list.isEmpty()) {
        viewModel.fetchRecommendSongs()
    } else if (viewModel.needsFallback) {
        list.removeAll { !viewModel.fallbackSongs.contains(it) }
        // With 7 songs kept, 10 - 7 = 3 shuffled songs are requested.
        RecommendViewModel.addShuffledSongs(viewModel, viewModel.fallbackSongs, 10 - list.size)
    }
}

/** The launch-block form RecommendInitDataCoroutine hands to withIoContext. */
internal class InitDataSuspendLambda(private val viewModel: RecommendViewModel, private val dailySongs: List<UIAudioInfo>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = initData(viewModel, dailySongs)
}
