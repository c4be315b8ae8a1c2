/*
 * Supplies the song list for an add-to-playlist page. init picks a source by playlist id, keeps
 * collecting that source's LiveData into uiAudioInfo, and triggers a load for the same source.
 * Adding or removing a song goes through the base class first and then notifies the optional
 * callback. The base-class state, addToPlaylistId and playlistAudios, is set once in init.
 */
package com.raldanor.musicplayer.ui.playlist

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import callback.AddToPlaylistCallback
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import app.datamanager.VideoDataManager
import converter.AudioConverter
import kotlinx.coroutines.launch
import app.music.ui.UIAudioInfo as AudioItem
import kotlin.ResultKt as ResultUtils

class AddToPlaylistItemPageViewModel : BaseAddToPlaylistItemPageViewModel() {

    /**
     * Guards init so that repeated calls, such as from recomposition, neither start a second
     * collector nor overwrite the ids and the playlist contents.
     */
    private var hasInit = false
    private var iAddToPlaylist: AddToPlaylistCallback? = null
    val uiAudioInfo = mutableStateListOf<AudioItem>()
    fun init(
        playlistId: String,
        addToPlaylistId: String,
        playlistAudios: List<AudioInfo>,
        iAddToPlaylist: AddToPlaylistCallback?
    ) {
        if (hasInit) {
            return
        }
        hasInit = true
        this.iAddToPlaylist = iAddToPlaylist
        this.addToPlaylistId = addToPlaylistId
        this.playlistAudios.clear()
        this.playlistAudios.addAll(playlistAudios)
        viewModelScope.launch {
            // Only one source is collected, and collection lasts until viewModelScope is
            // cancelled. The video branch converts each item with AudioConverter first.
            when (playlistId) {
                "video_playlist_id" -> VideoDataManager.videoLiveData().asFlow()
                    .collect { audios ->
                        refreshList(audios?.map { AudioConverter.toAudioInfo(it) })
                    }

                "recently_playlist_id" -> AudioDataManager.recentlyPlayedLiveData().asFlow()
                    .collect { audios ->
                        refreshList(audios.orEmpty())
                    }

                "lyrics_playlist_id" -> AudioDataManager.lyricsAudioLiveData().asFlow()
                    .collect { audios ->
                        refreshList(audios.orEmpty())
                    }

                "all_playlist_id" -> AudioDataManager.allAudioLiveData().asFlow()
                    .collect { audios ->
                        refreshList(audios.orEmpty())
                    }

                else -> AudioDataManager.playlistAudioLiveData(playlistId).asFlow()
                    .collect { audios ->
                        refreshList(audios.orEmpty())
                    }
            }
        }

        // Runs right after launch without waiting for the collector. LiveData keeps its latest
        // value, so the collector still sees what the load posts.
        loadData(playlistId)
    }

    private fun loadData(playlistId: String) {
        when (playlistId) {
            "all_playlist_id" -> AudioDataManager.loadAllAudio("home_audio")
            "recently_playlist_id" -> AudioDataManager.loadRecentlyPlayed()
            "lyrics_playlist_id" -> AudioDataManager.queryAndNotifyLyricsAudio()
            "video_playlist_id" -> VideoDataManager.loadVideos()
            else -> AudioDataManager.loadPlaylistAudio(
                playlistId
            )
        }
    }

    fun refreshList(list: List<AudioInfo>?) {
        // A null or empty result leaves the current list untouched, so this method never clears
        // the list to empty.
        if (list.isNullOrEmpty()) return
        uiAudioInfo.clear()
        uiAudioInfo.addAll(list.map { ResultUtils.toAudioItem(it) })
    }

    /**
     * The callback fires after the base class has updated its state.
     */
    override fun addToPlaylist(audioInfo: AudioInfo) {
        super.addToPlaylist(audioInfo)
        iAddToPlaylist?.onAddToPlaylist(audioInfo)
    }

    override fun removeFormPlaylist(audioInfo: AudioInfo) {
        super.removeFormPlaylist(audioInfo)
        iAddToPlaylist?.onRemoveFromPlaylist(audioInfo)
    }

}
