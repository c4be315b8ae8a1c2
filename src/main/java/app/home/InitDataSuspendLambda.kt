package app.home

import app.music.ui.UIAudioInfo

private suspend fun initData(viewModel: RecommendViewModel, dailySongs: List<UIAudioInfo>) {
    // fallbackSongs is replaced by dailySongs on every call.
    viewModel.fallbackSongs.clear()
    viewModel.fallbackSongs.addAll(dailySongs)
    val list = viewModel.recommendSongs
    if (list.isEmpty()) {
        viewModel.fetchRecommendSongs()
    } else if (viewModel.needsFallback) {
        // Drops songs not in fallbackSongs, then tops up toward 10. If 7 remain, 3 are requested.
        list.removeAll { !viewModel.fallbackSongs.contains(it) }
        RecommendViewModel.addShuffledSongs(viewModel, viewModel.fallbackSongs, 10 - list.size)
    }
}
