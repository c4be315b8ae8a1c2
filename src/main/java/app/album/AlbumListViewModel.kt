/*
 * Holds the album tab's ui state, its list of albums and ad slots, and a first-load flag. On
 * creation it collects the home pager's tab index on the IO dispatcher: the first time the albums
 * tab is selected, it starts the init and refresh jobs; each time the albums tab is selected, it
 * logs a page-show event; and on every emission it passes the visibility to
 * AlbumListVisibilityUpdate.
 */
package app.album

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import ads2.AdViewModel
import app.compose.withIoContext
import datamanager.AudioDataManager
import app.intent2.HomePagerRouter
import app.music.ui.ListViewState
import app.music.ui.MusicHomeViewModel
import app.music.ui.SealedViewEvent
import app.util.AnalyticsEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AlbumListViewModel: AdViewModel("album_feed_native") {

    @JvmField internal val uiState = mutableStateOf(ListViewState(isLoading = true))

    val adList = SnapshotStateList<AlbumItem>()

    var firstLoad = true

    init {
        viewModelScope.launch(Dispatchers.IO) {
          HomePagerRouter.listIndexState.collect {
              val show = (it == MusicHomeViewModel.TAB_ALBUMS)
              if (show) {
                  // Cleared before the jobs launch, so later selections of the albums tab skip
                  // them.
                  if (firstLoad) {
                      firstLoad = false
                      viewModelScope.launch(Dispatchers.IO) {
                          AlbumListInitJob(this@AlbumListViewModel)
                      }
                      viewModelScope.launch(Dispatchers.IO) {
                          AlbumListRefreshJob(this@AlbumListViewModel)
                      }
                  }
                  AnalyticsEvents.sendEvent("albums_page_show")
              }
              withIoContext {
                  // Runs on every emission, including other tabs, so the update also learns when
                  // albums is hidden.
                  AlbumListVisibilityUpdate(this@AlbumListViewModel, show, null).invokeSuspend(Unit)
              }
          }
        }
    }

    override fun onCleared() {
        // Calls destroy on each item; runCatching keeps an exception out of onCleared but stops
        // the remaining items.
        runCatching {
            adList.forEach { it.destroy() }
        }
    }

    fun getUiState() = uiState.value

    fun onAction(action: SealedViewEvent) {
        when (action) {
            // Done ends loading and shows the pull-refresh spinner, and idle does the reverse;
            // both then re-query albums and report placements.
            SealedViewEvent.DoneEvent -> {
                uiState.value = getUiState().copy(
                    isPullRefresh = true,
                    isLoading = false,
                    showEmptyLayout = false
                )
                markBannerReady()
                AudioDataManager.queryAndNotifyAlbumList()
                reportPlacements()
            }

            SealedViewEvent.IdleEvent -> {
                uiState.value = getUiState().copy(
                    isPullRefresh = false,
                    isLoading = true,
                    showEmptyLayout = false
                )
                markBannerReady()
                AudioDataManager.queryAndNotifyAlbumList()
                reportPlacements()
            }
        }
    }
}
