/*
 * Keeps the data for a dialog that adds audio items to playlists: a Compose list of playlists
 * rebuilt from a flow, and the playlist ids that already hold given items. Calling init with audio
 * ids fills the second list, and addToPlaylist writes through the data manager, then appends the
 * target id.
 */
package com.raldanor.musicplayer.ui.music

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.PlaylistCrossRef
import com.raldanor.ta.database.entity.PlaylistDataId
import datamanager.AudioDataManager
import data.MainDispatchers
import app.util.AppScopes as AppCoroutineScopes
import app.util.ToastUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AddToPlaylistDialogViewModel : ViewModel() {

    val playlistData = mutableStateListOf<Playlist>()
    val playlistCollectData = mutableStateListOf<PlaylistDataId>()

    init {
        viewModelScope.launch {
            // collectLatest drops an unfinished rebuild when a newer list arrives, and each
            // rebuild clears the list first, so the add entry stays last.
            MainDispatchers.playlistsFlow().collectLatest {
                playlistData.clear()
                // Entry appended last that opens the "new playlist" action
                val addPlaylist = Playlist().apply {
                    name = AppUtils.getString(R.string.add_new_playlist)
                    id = "add_play_list_id"
                }
                // Two built-in playlists are hidden by their fixed ids.
                playlistData.addAll(it.filter { playlist ->
                    playlist.id != "recently_playlist_id" && playlist.id != "lyrics_playlist_id"
                })
                playlistData.add(addPlaylist)
            }
        }
    }

    /**
     * Builds a Playlist that carries only the cross-reference's playlist id; other fields keep
     * their defaults.
     */
    private fun toPlaylist(playlistCrossReference: PlaylistCrossRef): Playlist {
        return Playlist().apply {
            id = playlistCrossReference.playlistId
        }
    }

    fun init(vararg audioInfoIds: String) {
        viewModelScope.launch {
            val playlistsLD = MutableLiveData<List<PlaylistDataId>>()
            // The lookup runs in an app-wide scope and posts to LiveData, which is then collected
            // here on viewModelScope.
            AppCoroutineScopes.scope().launch {
                playlistsLD.postValue(AudioDataManager.getPlaylistDataIds(*audioInfoIds))
            }
            playlistsLD.asFlow().collect {
                playlistCollectData.clear()
                playlistCollectData.addAll(it)
            }
        }
    }

    fun addToPlaylist(playlistId: String, vararg audioInfoId: String) {
        viewModelScope.launch {
            // If await throws, the id is not appended and no toast is shown.
            AudioDataManager.addAudioToPlaylistAsync(playlistId, *audioInfoId).await()
            playlistCollectData.add(PlaylistDataId(playlistId))
            ToastUtils.show(AppUtils.getString(R.string.add_to_playlist_success))
        }
    }
}
