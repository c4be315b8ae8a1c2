package app.album

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import ads2.AdViewModel
import datamanager.AudioDataManager as AudioRepository
import app.intent2.HomePagerRouter
import app.music.ui.ListViewState
import app.music.ui.SealedViewEvent
import kotlinx.coroutines.launch

class ArtistFeedViewModel : AdViewModel("artist_feed_native") {

    /**
     * Writes replace the whole state value; readers go through uiState.
     */
    private val _uiState = mutableStateOf(ListViewState(allowMore = true))
    val uiState: ListViewState get() = _uiState.value

    val adList = SnapshotStateList<AdItem>()

    /**
     * ArtistStateCollector clears this flag on the first artists-tab show, so the initial jobs
     * launch once.
     */
    var pendingFirstLoad = true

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
            _uiState.value = uiState.copy(loading = true, allowMore = false, empty = false)
            resetAds()
            AudioRepository.refresh()
            loadAds()
        } else if (action == SealedViewEvent.IdleEvent) {
            _uiState.value = uiState.copy(loading = false, allowMore = true, empty = false)
            resetAds()
            AudioRepository.refresh()
            loadAds()
        }
    }

}
