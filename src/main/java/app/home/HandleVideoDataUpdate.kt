/*
 * Replaces the view model's list with new items and clears the ad config's pull-refresh, loading
 * and empty-layout flags. It then stores where the playing file now sits in the list.
 */
package app.home

private class HandleVideoDataUpdate(private val viewModel: VideoListViewModel, private val items: List<VideoListItem>) {
	fun run() {
		var counter = 0
		viewModel.adConfigState.value = viewModel.getAdConfig().copy(isPullRefresh = false, isLoading = false, showEmptyLayout = false)
		val adList = viewModel.adList
		adList.clear()
		adList.addAll(this.items)
		val playState = viewModel.getPlayState()
		val it = adList.listIterator()
		// Position of the currently playing file in the new list, or -1 when absent
		while (true) {
			if (!it.hasNext()) {
				counter = -1
				break
			}
			val audioListItem = it.next()
			if (audioListItem.audioInfo.path == viewModel.getPlayState().playingPath) {
				break
			}
			counter++
		}
		// Only playingIndex changes on the state read before the scan. A match at the third item
		// stores 2, and no match stores -1.
		viewModel.playState.value = playState.copy(playingIndex = counter)
	}
}
