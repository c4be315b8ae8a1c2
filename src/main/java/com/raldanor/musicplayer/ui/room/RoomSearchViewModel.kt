/*
 * Drives a room search screen: dispatch turns UI actions into a song search, a tap on a result
 * (record it and toggle the add-to-playlist sheet) or playback. search checks the query against
 * the last one and the network state, then starts a coroutine. The coroutine calls MusicSearchApi,
 * turns song items into SearchResultItem rows, mixes in ad rows through AnalyticsManager.mergeAds
 * and replaces searchResultList. viewState and addPlaylistViewState are Compose state that the UI
 * reads, and searContent keeps the last launched query so repeats can be skipped. init must run
 * before any search, because from is lateinit and is read when each search finishes.
 */
package com.raldanor.musicplayer.ui.room

import app.analytics.AnalyticsManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.raldanor.ad.AdViewModel
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.db.PlayInfoStore
import com.raldanor.musicplayer.entity.MusicPlayInfo
import app.util.AnalyticsEvents as Analytics
import app.util.NetworkMonitor as NetworkChecker
import app.util.ToastUtils
import converters.toSearchResultItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation.AppNavigator
import roomdata.AddPlaylistViewState
import roomdata.SearchResultItem
import searchapi.MusicSearchApi
import songs.SongItem
import uistate.ListViewState

class RoomSearchViewModel : AdViewModel() {

    /**
     * Holds the running search; a new query cancels it before launching, so an older response
     * can't overwrite newer results.
     */
    private var searchJob: Job? = null

    /**
     * Last query sent to the network; an empty query resets it, so the next non-empty query is
     * never skipped as a repeat.
     */
    var searContent: String = ""

    var viewState by mutableStateOf(ListViewState())

    val searchResultList: SnapshotStateList<SearchResultItem> = mutableStateListOf()

    lateinit var from: String

    /**
     * Play info of the last tapped result, set before the add-to-playlist sheet becomes visible.
     */
    var clickInfo: MusicPlayInfo? = null

    var addPlaylistViewState by mutableStateOf(AddPlaylistViewState())

    fun init(from: String) {
        this.from = from
        // This id is used by mergeAds and becomes the prefix of every ad row's id.
        adPlacementId = "room_search_native"
    }

    fun dispatch(action: SearchAction) {
        when (action) {
            is SearchAction.Search -> search(action.query)
            is SearchAction.ItemClick -> {
                // With a null item only the sheet visibility below changes.
                action.item?.let {
                    val info = it.toPlayInfo()
                    clickInfo = info
                    // clickInfo is set at once on the calling thread, while saving runs on IO to
                    // keep database work off the main thread.
                    viewModelScope.launch(Dispatchers.IO) {
                        PlayInfoStore.save(info)
                    }
                }
                addPlaylistViewState = addPlaylistViewState.copy(isVisible = action.visible)
            }

            is SearchAction.AddPlaylistVisibility -> addPlaylistViewState =
                addPlaylistViewState.copy(isCreateMode = action.createMode)

            is SearchAction.Play -> {
                val item = action.item
                AppNavigator.playMusic(
                    item.id,
                    "search",
                    true,
                    item.toPlayInfo()
                )
                RoomTabLoader.record(item.id)
                Analytics.logEvent("room_search_result_play")
            }

            else -> {}
        }
    }

    private fun search(search: String) {
        if (search.isEmpty()) {
            searContent = ""
            return
        }
        // Skip when the same query already has results or is still loading.
        if (search == searContent && (searchResultList.isNotEmpty() || viewState.isLoading)) {
            return
        }
        Analytics.logEvent("room_search_start")
        // When offline, searContent and the list stay as they were and only the error flags
        // change.
        if (!NetworkChecker.isConnected()) {
            ToastUtils.showToast(AppUtils.getString(R.string.network_error_toast))
            Analytics.logEvent(
                "room_search_fail",
                reason = "no_net"
            )
            viewState = viewState.copy(isLoading = false, isNetworkError = true)
            return
        }
        viewState = viewState.copy(isLoading = true, isNetworkError = false)
        // Loading and searContent are set before launching, so the same query arriving mid-request
        // hits the skip check above.
        searContent = search
        // Read by mergeAds in this search's coroutine and cleared once the merge is done.
        refreshAd = true
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            val dataState = MusicSearchApi.searchSongs(search)
            val data = dataState.data
            // Items that are not SongItem are dropped; null data or a null items list gives null,
            // which is handled like zero songs.
            val searchResults =
                data?.items?.mapNotNull {
                    (it as? SongItem)?.toSearchResultItem()
                }
            // Old results are cleared so they don't stay on screen beside the error state.
            if (searchResults.isNullOrEmpty()) {
                searchResultList.clear()
                viewState = viewState.copy(isLoading = false, isError = true)
                Analytics.logEvent(
                    "room_search_fail",
                    reason = "other"
                )
            } else {
                // The lambda builds an ad row for the index it is given, with empty text fields
                // and an id made of the placement id plus the index, e.g. "room_search_native" and
                // 3 give "room_search_native3".
                val list = AnalyticsManager.mergeAds(
                    adPlacementId,
                    searchResults,
                    oldAds = searchResultList.filter { it.isAd },
                    refreshAd = refreshAd
                ) {
                    SearchResultItem(
                        adPlacementId + it,
                        "",
                        "",
                        "",
                        "",
                        "",
                        0,
                        RoomType.Empty,
                        0,
                        ""
                    ).also { item ->
                        item.isAd = true
                        item.placementId = adPlacementId
                        item.index = it
                    }
                }
                refreshAd = false
                searchResultList.clear()
                searchResultList.addAll(list)
                viewState = viewState.copy(isLoading = false, isError = false)
                Analytics.logEvent("room_search_suc")
                Analytics.logEvent("room_search_result", count = "1")
                Analytics.logSimple("search_succ")
            }
            // Logged after both success and failure.
            Analytics.logSort("sort_search_result", sortType = "room", sortFrom = from)
        }
        // Called right after launching, without waiting for the results.
        loadAd()
    }
}
