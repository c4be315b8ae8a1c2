/*
 * Feeds the album tab by watching the navigator's selected tab and, on the first album selection,
 * collecting the album LiveData as a flow and asking the data manager to load. Each emitted list
 * becomes named album items, is mixed with ad items, and is copied on the main thread into the
 * observable list along with a new list state. Refresh and retry update the state, then reload so
 * new data comes back through the same collector.
 */
package com.raldanor.musicplayer.ui.album

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.raldanor.ad.AdViewModel
import app.util4.AppUtils
import com.raldanor.musicplayer.ui.music.MusicHomeAction
import com.raldanor.musicplayer.ui.music.MusicHomeViewModel
import datamanager.AudioDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.AlbumItem
import common.AppNavigator
import state.ListViewState
import app.analytics.AnalyticsManager
import app.util.AnalyticsEvents as Analytics

class AlbumListViewModel : AdViewModel("album_feed_native") {

    /**
     * Starts with show404 true; every emission from the album collector sets show404 and
     * isRefreshing to false, whether or not the list is empty.
     */
    var listViewState by mutableStateOf(ListViewState(show404 = true))
    val albums = mutableStateListOf<AlbumItem>()

    /**
     * Cleared on the first initData call, so the collector and the delayed load start once per
     * view model however often the tab is reselected.
     */
    private var init = true


    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Handles every tab change, including moves away, so onPageSelected gets false when
            // another tab is chosen.
            AppNavigator.selectedTab.collect { selectedTab ->
                val albumPageSelected = selectedTab == MusicHomeViewModel.TAB_ALBUM
                if (albumPageSelected) {
                    initData()
                    Analytics.logEvent("albums_page_show")
                }
                AppUtils.withMain {
                    onPageSelected(albumPageSelected)
                }
            }
        }
    }

    fun initData() {
        if (init) {
            init = false
            viewModelScope.launch(Dispatchers.IO) {
                AudioDataManager.getAlbumsLiveData().asFlow().collect { albumList ->
                    val list = ArrayList<AlbumItem>()
                    albumList?.forEach { item ->
                        val album = AlbumItem(item.name ?: "", item.audioCount ?: 0, item.cover ?: "")
                        if (album.name.isNotEmpty()) {
                            list.add(album)
                        }
                    }
                    if (list.isEmpty()) {
                        AppUtils.withMain {
                            albums.clear()
                            listViewState = listViewState.copy(isRefreshing = false, show404 = false)
                        }
                    } else {
                        // Ad items already shown are handed over so they can be reused in the new list
                        val adList = albums.filter { it.isAd }
                        // The ad items from the previous list go in with the current refreshAd
                        // flag, and the lambda given here calls loadData.
                        val mixList = AnalyticsManager.mixAds(adPlacementId, list, adList = adList, refresh = refreshAd) {
                            loadData()
                        }
                        // Reset after one mix so a refresh request covers only the next emission.
                        refreshAd = false
                        AppUtils.withMain {
                            albums.clear()
                            albums.addAll(mixList)
                            listViewState = listViewState.copy(isRefreshing = false, show404 = false)
                        }
                    }
                }
            }

            // Load shortly after the collector above has been started
            viewModelScope.launch(Dispatchers.IO) {
                delay(300)
                loadData()
            }
        }
    }

    fun loadData() {
        // Returns nothing; the albums reach the list through the LiveData collected in initData.
        AudioDataManager.loadAlbums()
    }

    fun dispatch(action: MusicHomeAction) {
        // Refresh marks the list as refreshing and Retry shows the 404 state again; the next
        // emitted album list clears both flags.
        listViewState = when(action) {
            MusicHomeAction.Refresh -> {
                listViewState.copy(isRefreshing = true, show404 = false, onLoading = false)
            }

            MusicHomeAction.Retry -> {
                listViewState.copy(isRefreshing = false, show404 = true, onLoading = false)
            }

            else -> {
                // Any other action leaves the state unchanged and starts no reload.
                return
            }
        }
        refreshAd()
        loadData()
    }
}
