/*
 * Builds the audio search list for adding tracks to a playlist. init stores the playlist's audios
 * and target id, then collects the app-wide audio LiveData and rebuilds audioSearchDatas from
 * titles matching searchText on each emission. viewStatus is swapped for a copy after each
 * rebuild, and hasInit both blocks repeat setup and picks the empty-list state.
 */
package com.raldanor.musicplayer.ui.playlist

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import `in`.f1_2
import kotlinx.coroutines.launch
import app.music.ui.UIAudioInfo as AudioItem
import status.ViewStatus
import java.util.Locale

class PlaylistAudioSearchViewModel : BaseAddToPlaylistItemPageViewModel() {

    /**
     * Stays true after the first init, so only one collector is ever started.
     */
    var hasInit = false

    /**
     * Read only inside the collector, so a new value takes effect on the next audio-list emission.
     */
    var searchText = mutableStateOf("")

    val audioSearchDatas = mutableStateListOf<AudioItem>()

    var viewStatus: ViewStatus by mutableStateOf(
        ViewStatus(
            showLoading = true,
        )
    )

    private fun chanViewState(
        showLoading: Boolean = false,
        nullData: Boolean = false,
        showNoResults: Boolean = false,
        showSearchResult: Boolean = true,
    ) {
        // Arguments are positional, so they fill ViewStatus's first four constructor parameters in
        // that order.
        viewStatus = viewStatus.copy(showLoading, nullData, showNoResults, showSearchResult)
    }

    fun init(playlistAudios: List<AudioInfo>, addToPlaylistId: String, includeVideoAudio: Boolean) {
        if (hasInit) return
        this.playlistAudios.clear()
        this.playlistAudios.addAll(playlistAudios)
        this.addToPlaylistId = addToPlaylistId
        // The collector runs until viewModelScope is cancelled.
        viewModelScope.launch {
            // Rebuild the search results every time the audio list changes
            AudioDataManager.allAudioLiveData().asFlow()
                .collect { value: List<AudioInfo>? ->
                    audioSearchDatas.clear()
                    if (!value.isNullOrEmpty()) {
                        // Case-insensitive substring match under Locale.ROOT: search "rock" keeps
                        // "Hard Rock Live"; null titles never match; empty text keeps all titled
                        // items. Video audio is dropped unless includeVideoAudio.
                        value
                            .filter { d ->
                                d.title?.lowercase(Locale.ROOT)?.contains(searchText.value.lowercase(Locale.ROOT)) == true
                                        &&
                                        (includeVideoAudio || !d.isVideoAudio)
                            }
                            .map {
                                audioSearchDatas.add(f1_2.K(it))
                            }
                        // Shows the result state even when the filter left audioSearchDatas empty.
                        chanViewState(
                            showLoading = false,
                            nullData = false,
                            showNoResults = false,
                            showSearchResult = true,
                        )
                    } else {
                        // An empty source shows loading before init completes and "no results"
                        // after.
                        if (hasInit) {
                            chanViewState(
                                showLoading = false,
                                nullData = false,
                                showNoResults = true,
                                showSearchResult = true,
                            )
                        } else {
                            chanViewState(
                                showLoading = true,
                                nullData = false,
                                showNoResults = false,
                                showSearchResult = true,
                            )
                        }
                    }
                }
        }
        hasInit = true
    }

}
