/*
 * Backs the playlist screen by turning the playlists flow from MainDispatchers into a Compose
 * list. The list holds a leading new-playlist entry, then the user's playlists, then one trailing
 * ad item. The init block watches the selected tab; once the playlist tab of the home route shows,
 * it starts the one-time collectors in initData and asks for a page-view report. That report waits
 * for the first list emission, using dataReturned and reportPageViewOnDataReturned under the
 * instance lock. Collection runs on Dispatchers.b, while list and view-state writes go through
 * runInMain.
 */
package com.raldanor.musicplayer.ui.playlist

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import ch.MainDispatchers
import ch.PlaylistItem
import ch.PlaylistViewState
import com.raldanor.ad.AdViewModel
import app.compose.getLocalizedString as getString
import com.raldanor.base.runInMain
import com.raldanor.base.widget.hasAudioPermission
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.music.MusicHomeAction
import com.raldanor.musicplayer.ui.music.MusicHomeViewModel
import com.raldanor.ta.database.entity.Playlist
import datamanager.AudioDataManager
import kotlinx.coroutines.Dispatchers
import jb.PlaylistEvents
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import mo.toPlaylistItem
import rf.AppNavigator
import rf.TabRoute
import vg.ListViewState
import app.util.AnalyticsEvents as Analytics

class PlaylistViewModel: AdViewModel("playlist_native") {

    /**
     * Set by the playlists collector after its first emission has been applied; read and written
     * only under the instance lock.
     */
    var dataReturned = false

    /**
     * Marks a page-view report that was asked for before data arrived, so the collector sends it
     * once the list is filled.
     */
    var reportPageViewOnDataReturned = false

    fun tryReportPageView() {
        // The lock makes exactly one side report a request: this method if data is already in,
        // otherwise the collector after its next emission.
        synchronized(this) {
            if (dataReturned) {
                reportPageViewOnDataReturned = false
                reportPageView()
            } else {
                reportPageViewOnDataReturned = true
            }
        }
    }

    var listViewState by mutableStateOf(
        ListViewState(
            loading = true,
        )
    )

    val playlists = mutableStateListOf<PlaylistItem>()

    var viewState by mutableStateOf(PlaylistViewState())

    private fun loadData() {
        AudioDataManager.loadPlaylistData()
        AudioDataManager.loadAudioData()
    }

    fun dispatch(action: PlaylistAction2) {
        when (action) {
            is PlaylistAction2.SetViewLoading -> {
                viewState = PlaylistViewState(action.loading)
            }
        }
    }

    /**
     * Guards initData so its collectors start once, even though each tab show calls it again.
     */
    private var init = true

    fun initData() {
        if (init) {
            init = false
            viewModelScope.launch(Dispatchers.b) {
                MainDispatchers.playlistsFlow().collectLatest { list ->
                    val playlist = ArrayList<PlaylistItem>()

                    val p0 = Playlist()
                    p0.id = "add_play_list_id"
                    p0.name = getString(R.string.new_playlist)
                    playlist.add(p0.toPlaylistItem())

                    playlist.addAll(list.map { it.toPlaylistItem() })

                    // Consumes the inherited refreshAd flag: the shared ad item takes its value,
                    // then the flag is cleared so later rebuilds do not ask for a new ad unless it
                    // is set again.
                    adItem.refreshAd = refreshAd
                    playlist.add(adItem)
                    refreshAd = false

                    runInMain {
                        listViewState = listViewState.copy(
                            showEmpty = false,
                            loading = false,
                        )
                        playlists.clear()
                        playlists.addAll(playlist)
                    }

                    // Runs after the list is posted to main, so a deferred report counts items
                    // from this emission.
                    synchronized(this@PlaylistViewModel) {
                        dataReturned = true
                        if (reportPageViewOnDataReturned) {
                            reportPageViewOnDataReturned = false
                            reportPageView()
                        }
                    }
                }
            }

            viewModelScope.launch(Dispatchers.b) {
                // Every playlist event marks ad items for refresh on the main thread.
                PlaylistEvents.eventFlow().collect {
                    runInMain {
                        setRefreshAd()
                    }
                }
            }
            loadData()
        }
    }

    fun reportPageView() {
        // Counts on a snapshot; reports "1" when at least one non-ad item passes isValid, else
        // "0".
        val showNewTip = playlists.toList().count { ! it.isAd && it.isValid() } > 0
        Analytics.logEvent("playlist_page_show", if (showNewTip) "1" else "0")
    }

    /**
     * One lazy instance is reused by every rebuild, so flags set on it carry over between
     * emissions.
     */
    val adItem: PlaylistItem by lazy {
        // the ad item's id is its placement id followed by its index
        PlaylistItem(adPlacementId + 0, 0, "", Playlist("", "")).apply {
            isAd = true
            placementId = adPlacementId
            index = 0
            bannerPlacement = bannerAdPlacementId
        }
    }

    init {
        viewModelScope.launch(Dispatchers.b) {
            // the page counts as showing while the playlist tab of the home route is selected
            combine(AppNavigator.selectedTab, AppNavigator.tabFilter) { selectedTab, tabFilter ->
                selectedTab == MusicHomeViewModel.TAB_PLAYLIST && tabFilter == AppNavigator.tabIndexOf(TabRoute.Home)
            }.collectLatest {
                if (it) {
                    initData()
                    tryReportPageView()
                }
                runInMain {
                    pageShowing.value = it
                    if (it) {
                        setRefreshAd()
                    }
                }
            }
        }

        // Without audio permission, only playlist data is loaded at construction.
        if (!hasAudioPermission()) {
            AudioDataManager.loadPlaylistData()
        }
    }

    /**
     * Show and Hide both reset the list state, refresh the ad and reload data; Show shows loading,
     * Hide shows the empty state. Other actions are ignored.
     */
    fun dispatch(action: MusicHomeAction) {
        when (action) {
            MusicHomeAction.Show -> {
                listViewState = listViewState.copy(
                    showEmpty = false,
                    loading = true,
                    showRetry = false,
                )
                refreshAd()
                loadData()
            }

            MusicHomeAction.Hide -> {
                listViewState = listViewState.copy(
                    showEmpty = true,
                    loading = false,
                    showRetry = false,
                )
                refreshAd()
                loadData()
            }

            else -> {}
        }
    }

    fun setRefreshAd() {
        // Any exception here is swallowed by runCatching.
        runCatching {
            if (playlists.isNotEmpty()) {
                val copyList = playlists.toList()
                for (it in copyList) {
                    if (it.isAd) {
                        it.refreshAd = true
                    }
                }
                // Re-adding the same objects makes the state list report a change, which changing
                // refreshAd on an item alone does not.
                playlists.clear()
                playlists.addAll(copyList)
            }
        }
    }
}
