/*
 * Feeds the artist tab in the same way: a tab watcher starts, once, a collector on the artist
 * LiveData and a delayed load. Each emission is mapped to artist items with an initial, filtered
 * by name and mixed with ads. The observable list and list state are then replaced on the main
 * thread. Refresh and retry actions change the state and trigger a reload whose result arrives
 * through that collector.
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
import model.ArtistItem
import common.AppNavigator
import app.intent2.MusicUtilsKt as PresetUtils
import state.ListViewState
import app.analytics.AnalyticsManager
import app.util.AnalyticsEvents as Analytics

class ArtistListViewModel : AdViewModel("artist_feed_native") {

    /**
     * Starts with show404 true; the artist collector sets show404 and isRefreshing to false on
     * every emission, empty or not.
     */
    var listViewState by mutableStateOf(ListViewState(show404 = true))
    val artists = mutableStateListOf<ArtistItem>()

    /**
     * Cleared on the first initData call, so repeated selections of the artist tab never start a
     * second collector.
     */
    private var init = true

    init {
        // Launched without a dispatcher, unlike the IO collector started in initData, and it
        // handles every tab change, so onPageSelected also gets false when the user leaves the
        // tab.
        viewModelScope.launch {
            AppNavigator.selectedTab.collect { selectedTab ->
                val artistPageSelected = selectedTab == MusicHomeViewModel.TAB_ARTIST
                if (artistPageSelected) {
                    initData()
                    Analytics.logEvent("artists_page_show")
                }
                AppUtils.withMain {
                    onPageSelected(artistPageSelected)
                }
            }
        }
    }

    fun initData() {
        if (init) {
            init = false
            viewModelScope.launch(Dispatchers.IO) {
                AudioDataManager.getArtistsLiveData().asFlow().collect { artistList ->
                    val list = artistList?.map {
                        // The initial is the first character of the name, for example "Adele"
                        // gives 'A'; a null or empty name gets "-" instead.
                        val char = if (it.name.isNullOrEmpty()) "-" else it.name!!.first()
                        ArtistItem(it.name ?: "", it.audioCount ?: 0, char.toString())
                    }?.filter {
                        // Items whose name isInvalidName rejects are removed after mapping, so a
                        // null name, mapped to "", is judged as an empty string.
                        !PresetUtils.isInvalidName(it.name)
                    }
                    // Covers both a null LiveData value and a list emptied by the filter.
                    if (list.isNullOrEmpty()) {
                        AppUtils.withMain {
                            artists.clear()
                            listViewState = listViewState.copy(isRefreshing = false, show404 = false)
                        }
                    } else {
                        // Ad items already shown are handed over so they can be reused in the new list
                        val adList = artists.filter { it.isAd }
                        // The previous ad items and the current refreshAd flag go in with the
                        // fresh items, and the lambda given here calls loadData.
                        val mixList = AnalyticsManager.mixAds(adPlacementId, list, adList = adList, refresh = refreshAd) {
                            loadData()
                        }
                        // Reset after one mix so a refresh request covers only the next emission.
                        refreshAd = false
                        AppUtils.withMain {
                            artists.clear()
                            artists.addAll(mixList)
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
        // Returns nothing; the artists reach the list through the LiveData collected in initData.
        AudioDataManager.loadArtists()
    }

    fun dispatch(action: MusicHomeAction) {
        // Refresh marks the list as refreshing and Retry shows the 404 state again; both flags are
        // cleared when the next artist list is emitted.
        listViewState = when(action) {
            MusicHomeAction.Refresh -> {
                listViewState.copy(isRefreshing = true, show404 = false, onLoading = false)
            }

            MusicHomeAction.Retry -> {
                listViewState.copy(isRefreshing = false, show404 = true, onLoading = false)
            }

            else -> {
                // Any other action returns before refreshAd and loadData, so it changes nothing.
                return
            }
        }
        refreshAd()
        loadData()
    }
}
