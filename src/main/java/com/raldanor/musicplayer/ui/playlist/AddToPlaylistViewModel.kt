/*
 * Holds the state for a screen that adds songs to a playlist: the songs being worked on and the
 * playlists that can be targets. init runs only once. It picks an operation object for the given
 * playlist id. Without that object, it collects the data manager's playlist data and starts a
 * load. With it, the songs come from the object instead. A second coroutine rebuilds playlistData
 * and playlistNames on each playlist emission. action handles search input and toggling search
 * mode.
 */
package com.raldanor.musicplayer.ui.playlist

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import ch.MainDispatchers
import kotlinx.coroutines.flow.FlowKt
import com.raldanor.base.getStringValue
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import dh.AddToPlaylistCallback
import dh.LtPlaylistOperation
import kotlinx.coroutines.launch
import app.util.AnalyticsEvents as Analytics

class AddToPlaylistViewModel : ViewModel() {
    // 存放所有播放列表
    val playlistData = mutableStateListOf<Playlist>()
    /**
     * Rebuilt together with playlistData, with one name for each entry whose id differs from the
     * page's playlist id.
     */
    val playlistNames = mutableStateListOf<String>()

    // 当前的操作列表
    val playlistAudios = mutableListOf<AudioInfo>()

    // 当前是否处于搜索状态
    var isSearchState = mutableStateOf(false)
    var inputText = ""

    /**
     * Makes repeated init calls do nothing, so collectors are not launched twice.
     */
    private var hasInit = false
    var iAddToPlaylist: AddToPlaylistCallback? = null

    private fun loadData(playlistId: String) {
        if (playlistId == "recently_playlist_id") {
            AudioDataManager.loadRecentlyPlaylistAudios()
        } else {
            AudioDataManager.loadPlaylistAudios(playlistId)
        }
    }

    fun action(action: PlaylistAction) {
        when (action) {
            is PlaylistAction.SearchTextChanged -> {
                // Empty text starts no search, and the results are not stored in this class.
                if (action.text.isNotEmpty()) {
                    AudioDataManager.searchAudios(action.text)
                }
            }

            PlaylistAction.ToggleSearch -> {
                isSearchState.value = isSearchState.value.not()
                // Toggling clears inputText whether search mode is being turned on or off.
                inputText = ""
            }
        }
    }

    /**
     * Only "lt_playlist_id" maps to an operation object; any other id returns null, which sends
     * init down the data manager path.
     */
    private fun getOperatePlaylistObj(playlistId: String): AddToPlaylistCallback? {
        return when (playlistId) {
            "lt_playlist_id" -> LtPlaylistOperation()
            else -> null
        }
    }

    fun init(playlistId: String) {
        if (hasInit) return
        hasInit = true
        iAddToPlaylist = getOperatePlaylistObj(playlistId)
        viewModelScope.launch {
            // Collecting a LiveData as a flow does not finish until the scope is cancelled.
            if (iAddToPlaylist == null) {
                if (playlistId == "recently_playlist_id") {
                    AudioDataManager.getRecentlyPlaylistAudios().asFlow().collect { // recentlyPlaylistAudios
                        refreshList(it)
                    }
                } else {
                    AudioDataManager.getPlaylistAudiosByPlaylistId(playlistId).asFlow()
                        .collect { // playlistAudiosByPlaylistId
                            refreshList(it)
                        }
                }
                return@launch
            }
            // Here the list is read once, not observed as a stream.
            refreshList(iAddToPlaylist!!.getAudioList())
        }

        viewModelScope.launch {
            FlowKt.h(MainDispatchers.getPlaylistFlow()) { pl ->
                playlistData.clear()

                val allPlaylist = Playlist().apply {
                    id = "all_playlist_id"
                    name = R.string.songs.getStringValue()
                }
                playlistData.add(allPlaylist)

                // Only an explicit false hides the videos entry; a null operation object still
                // shows it.
                if (iAddToPlaylist?.showVideoPlaylist() == false) {
                } else {
                    val videoPlaylist = Playlist().apply {
                        id = "video_playlist_id"
                        name = R.string.videos.getStringValue()
                    }
                    playlistData.add(videoPlaylist)
                }


                // The page's own playlist is never offered as a target.
                val dataFilter = pl.filter { it.id != playlistId }
                dataFilter.forEach {
                    playlistData.add(it)
                }

                playlistNames.clear()
                playlistData.forEach { data ->
                    if (data.id != playlistId) {
                        // The favorites playlist is shown under a localized name instead of its
                        // stored name.
                        when (data.id) {
                            "collection_audio_palylist_id" -> playlistNames.add(
                                R.string.favorite.getStringValue()
                            )

                            else -> playlistNames.add(data.name)
                        }

                    }
                }
            }
        }

        // The load starts after the collector is launched, so its result reaches refreshList.
        if (iAddToPlaylist == null) {
            loadData(playlistId)
        }


        Analytics.reportPageShow("add_music_page")
    }

    /**
     * Null or empty input is ignored, so the previous songs stay; an empty playlist update never
     * clears the list.
     */
    fun refreshList(list: List<AudioInfo>?) {
        if (!list.isNullOrEmpty()) {
            playlistAudios.clear()
            playlistAudios.addAll(list)
        }
    }
}
