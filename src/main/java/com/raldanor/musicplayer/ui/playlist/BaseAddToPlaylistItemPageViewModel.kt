/*
 * Holds the state for a page that toggles audio items in or out of one playlist. Three coroutines
 * started in init copy the playing audio id, the playlist's audio and the lyrics audio into fields
 * and Compose state lists. dispatch changes the stored playlist through AudioDataManager, updates
 * playlistAudios at once, then calls one of the two open hooks.
 */
package com.raldanor.musicplayer.ui.playlist

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import kotlinx.coroutines.launch
import app.music.ui.UIAudioInfo
import app.music.MusicController
import app.util.ToastUtils

open class BaseAddToPlaylistItemPageViewModel : ViewModel() {
    var addToPlaylistId: String? = null

    @JvmField
    var playingAudioId: String? = null

    var playlistAudios: SnapshotStateList<AudioInfo> = mutableStateListOf()

    var lyricsSongs: SnapshotStateList<AudioInfo> = mutableStateListOf()

    init {
        viewModelScope.launch {
            MusicController.instance.playingInfoFlow().collect {
                playingAudioId = it?.id
            }
        }
        viewModelScope.launch {
            // Read once when this coroutine starts; if it is null then, this coroutine never
            // collects playlist audio.
            val playlistId = addToPlaylistId
            if (playlistId != null) {
                AudioDataManager.getPlaylistAudioLiveData(playlistId).asFlow().collect { playlist ->
                    if (!playlist.isNullOrEmpty()) {
                        // An empty or null emission is skipped, so the list keeps its previous
                        // items instead of being cleared.
                        playlistAudios.clear()
                        playlistAudios.addAll(playlist)
                    }
                }
            }
        }
        viewModelScope.launch {
            AudioDataManager.getLyricsAudioLiveData().asFlow().collect { lyricsItems ->
                lyricsSongs.clear()
                // The list is cleared on every emission, so a null emission leaves it empty.
                if (lyricsItems != null) {
                    lyricsSongs.addAll(lyricsItems)
                }
            }
        }
    }

    open fun removeFormPlaylist(audioInfo: AudioInfo) {}

    open fun addToPlaylist(audioInfo: AudioInfo) {}

    fun dispatch(musicInfo: UIAudioInfo) {
        // AudioInfo equality in the local list decides the branch, so repeated calls with one item
        // alternate between removing and adding it.
        if (playlistAudios.contains(musicInfo.audioInfo)) {
            AudioDataManager.removeAudioFromPlaylist(
                addToPlaylistId ?: "",
                musicInfo.audioInfo.id
            )
            // The local list changes right away instead of waiting for the LiveData.
            playlistAudios.remove(musicInfo.audioInfo)
            ToastUtils.show(AppUtils.getString(R.string.remove_to_playlist_success))
            removeFormPlaylist(musicInfo.audioInfo)
        } else {
            AudioDataManager.addAudioToPlaylist(
                addToPlaylistId ?: "",
                musicInfo.audioInfo.id
            )
            playlistAudios.add(musicInfo.audioInfo)
            ToastUtils.show(AppUtils.getString(R.string.add_to_playlist_success))
            addToPlaylist(musicInfo.audioInfo)
        }
    }
}
