/*
 * Fills a MusicListViewModel with the songs and title for one playlist type, branching on
 * playlistType each time it is invoked. Most branches set model.playlistName and then pass a live
 * data source, turned into a flow, to FlowKt.h with a block that calls model.refreshList.
 * Most-played and room playlists instead fetch a list once and refresh it directly. roomInfo is
 * read only for ROOM_PLAYLIST.
 */
package com.raldanor.musicplayer.ui.music

import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.x_2
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.room.RoomInfo
import com.raldanor.musicplayer.ui.room.RoomTabLoader
import com.raldanor.ta.database.entity.audio.AudioFolderInfo
import com.raldanor.ta.database.entity.audio.MultiAudioFolder
import datamanager.AudioDataManager
import app.intent2.toAudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.music.ui.PlaylistType
import repository.PlaylistRepository

class LoadPlaylistContent(
    private val playlistType: PlaylistType,
    private val model: MusicListViewModel,
    private val roomInfo: RoomInfo?
) {
    suspend operator fun invoke() {
        // Types with no branch fall into the empty else and leave the model unchanged.
        when (playlistType) {

            PlaylistType.ALBUM -> {
                // Album and artist entries are matched by exact name against listId, which also
                // serves as the title; refreshList is skipped when nothing matches or audioList is
                // null.
                model.playlistName = model.listId
                kotlinx.coroutines.flow.FlowKt.h(AudioDataManager.getAlbumListLiveData().asFlow()) { albums ->
                    albums?.firstOrNull { it.name == model.listId }?.audioList?.let { model.refreshList(it) }
                }
            }

            PlaylistType.FOLDER -> {
                // Fall back to a bare folder entry for the path when it is not indexed
                val info = AudioDataManager.getFolderInfo(model.listId, true, true)
                    ?: AudioFolderInfo().also { it.path = model.listId }
                val folder = MultiAudioFolder(listOf(info))
                model.playlistName = x_2.O(info).first
                // Folder list loading runs on the IO dispatcher in the view model's scope, and
                // loadMultiFolder is called without waiting for it.
                model.viewModelScope.launch(Dispatchers.IO) {
                    LoadFolderList(folder, model)()
                }
                AudioDataManager.loadMultiFolder(folder)
            }

            PlaylistType.LAST_ADDED -> {
                model.playlistName = AppUtils.getString(R.string.last_added)
                kotlinx.coroutines.flow.FlowKt.h(AudioDataManager.getLastAddedLiveData().asFlow()) { model.refreshList(it) }
            }
            PlaylistType.RECENTLY_PLAYED -> {
                model.playlistName = AppUtils.getString(R.string.recently_played)
                kotlinx.coroutines.flow.FlowKt.h(AudioDataManager.getRecentlyPlayedLiveData().asFlow()) { model.refreshList(it) }
            }
            PlaylistType.MOST_PLAYED -> {
                model.playlistName = AppUtils.getString(R.string.most_played)
                // The most-played list is read once here and is not observed for later changes.
                val list = AudioDataManager.getMostPlayedAudios(100)
                model.refreshList(list)
            }

            // This branch sets no playlistName; each emitted playlist goes through LoadPlaylist
            // with the model.
            PlaylistType.PLAYLIST -> kotlinx.coroutines.flow.FlowKt.h(PlaylistRepository.getPlaylistFlow(model.listId)) {
                LoadPlaylist(model)(it)
            }
            PlaylistType.SEARCH -> {
                // Only the search branch sets an ad placement id; other types keep the model's
                // existing value.
                model.adPlacementId = "local_search_native"
                model.playlistName = AppUtils.getString(R.string.search_result)
                kotlinx.coroutines.flow.FlowKt.h(AudioDataManager.getSearchResultLiveData().asFlow()) { model.refreshList(it) }
            }

            PlaylistType.ARTIST -> {
                model.playlistName = model.listId
                // The artist list is loaded only when it is null or empty, so an existing list is
                // reused.
                if (AudioDataManager.getArtistListLiveData().value.isNullOrEmpty()) {
                    AudioDataManager.loadArtistList()
                }
                kotlinx.coroutines.flow.FlowKt.h(AudioDataManager.getArtistListLiveData().asFlow()) { artists ->
                    artists?.firstOrNull { it.name == model.listId }?.audioList?.let { model.refreshList(it) }
                }
            }

            PlaylistType.ROOM_PLAYLIST -> {
                // Without room info, nothing is loaded and the title is not set.
                if (roomInfo == null) return
                val result = RoomTabLoader.loadRoomTab(
                    roomInfo.type,
                    roomInfo.id,
                    roomInfo.yType
                )
                // A null result is passed on as null, not as an empty list.
                model.refreshList(result?.map { it.toAudioInfo() })

            }
            else -> {

            }

        }
    }
}
