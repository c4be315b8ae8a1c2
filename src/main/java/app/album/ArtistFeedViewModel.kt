package app.album

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import ads2.AdItem
import ads2.AdViewModel
import datamanager.AudioDataManager
import app.intent2.HomePagerRouter
import app.music.ui.ListViewState
import app.music.ui.SealedViewEvent
import kotlinx.coroutines.launch

class ArtistFeedViewModel : AdViewModel("artist_feed_native") {

    /**
     * Writes replace the whole state value; readers go through uiState.
     */
    @JvmField internal val _uiState = mutableStateOf(ListViewState(isLoading = true))
    val uiState: ListViewState get() = _uiState.value

    val adList = SnapshotStateList<AdItem>()

    /**
     * ArtistStateCollector clears this flag on the first artists-tab show, so the initial jobs
     * launch once.
     */
    var pendingFirstLoad = true

    /** Set until the first artists reach the ad insertion, which then refreshes its ads. */
    var firstLoad = true

    /** The banner may show again (this version's ad list keeps its ad rows; nothing to reset). */
    private fun resetAds() = markBannerReady()

    /** Reports the placements after a refresh. */
    private fun loadAds() = reportPlacements()

    init {
        viewModelScope.launch {
            HomePagerRouter.listIndexState.collect(ArtistStateCollector(this@ArtistFeedViewModel))
        }
    }

    override fun onCleared() {
        // Failures while destroying ads are swallowed, so onCleared always finishes.
        runCatching {
            adList.forEach { it.destroy() }
        }
    }

    /**
     * Both events reset ads and refresh data; only the flags differ. Other events are ignored.
     */
    fun handleAction(action: SealedViewEvent) {
        if (action == SealedViewEvent.DoneEvent) {
            _uiState.value = uiState.copy(isPullRefresh = true, isLoading = false, showEmptyLayout = false)
            resetAds()
            AudioDataManager.refresh()
            loadAds()
        } else if (action == SealedViewEvent.IdleEvent) {
            _uiState.value = uiState.copy(isPullRefresh = false, isLoading = true, showEmptyLayout = false)
            resetAds()
            AudioDataManager.refresh()
            loadAds()
        }
    }

}
