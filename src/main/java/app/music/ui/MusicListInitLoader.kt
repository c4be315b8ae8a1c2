/*
 * Picks, by source type, where a music list's songs come from, then sets the view model's title
 * and feeds it each list. Most branches collect LiveData through asFlow with collectLatest, which
 * never completes on its own, so invoke stays suspended until its coroutine is cancelled. The
 * folder branch instead launches its collector in the view model's scope and then starts a query.
 * The monthly-recent and room branches load once and return.
 */
package app.music.ui

import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import datamanager.AudioDataManager
import app.datamanager.ManagedVideoLiveData
import app.audio.model.AudioFolderInfo
import app.audio.model.MultiAudioFolder
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.room.ListeningRoomRepository
import com.raldanor.musicplayer.ui.room.RoomInfo
import app.compose.getLocalizedString
import app.intent2.toAudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.playlist.PlaylistRepository
import com.raldanor.musicplayer.ui.music.MusicListViewModel

/**
 * roomInfo is read only by the ROOM_FEATURE branch.
 */
class MusicListInitLoader(
    private val sourceType: PlaylistType,
    private val viewModel: MusicListViewModel,
    private val roomInfo: RoomInfo?
) {

    suspend operator fun invoke() {
        when (sourceType) {
            PlaylistType.FOLDER -> {
                // In this branch playlistId is a folder path, as the fallback below shows.
                var folder = AudioDataManager.findFolder(viewModel.playlistId, true, true)

                // No known folder for this path: build one from the path alone
                if (folder == null) {
                    folder = AudioFolderInfo().also { it.path = viewModel.playlistId }
                }
                // The same MultiAudioFolder value keys the live-data map and is passed to the
                // query below.
                val multiFolder = MultiAudioFolder(folder.folderSongs())
                viewModel.title = com.google.common.collect.c0_2.u(folder).name
                // Launching instead of collecting here lets the query below run and leaves the
                // collector alive after invoke returns, until the view model's scope ends.
                viewModel.viewModelScope.launch(Dispatchers.Default) {
                    // getOrPut reuses the live data already stored for this key and creates one
                    // only when none exists.
                    AudioDataManager.folderLiveDataMap.getOrPut(multiFolder) {
                        datamanager.FolderAudioLiveData(multiFolder)
                    }.asFlow().collectLatest {
                        viewModel.loadAudioList(it)
                    }
                }
                // The return value is unused; the list is filled only by the collector launched
                // above.
                AudioDataManager.queryMultiFolderAudio(multiFolder)
            }
            PlaylistType.LOCAL_PLAYLIST -> {
                PlaylistRepository.getPlaylistFlow(viewModel.playlistId).collectLatest {
                    // Null emissions and playlists with another id are skipped, so the title and
                    // list change only for the requested playlist.
                    if (it?.id == viewModel.playlistId) {
                        viewModel.title = it.toPlaylistTitle().name
                        viewModel.loadAudioList(it.audioList)
                    }
                }
            }
            PlaylistType.LOCAL_SEARCH -> {
                viewModel.setSearchTag("local_search_native")
                viewModel.title = getLocalizedString(R.string.local_search)
                AudioDataManager.statistics.asFlow().collectLatest {
                    viewModel.loadAudioList(it)
                }
            }
            PlaylistType.ALBUM_DETAIL -> {
                viewModel.title = viewModel.playlistId
                // The first album whose name exactly equals playlistId is used; no match or a null
                // audio list leaves the current list unchanged.
                AudioDataManager.albumLiveData.asFlow().collectLatest { albums ->
                    albums?.firstOrNull { it.name == viewModel.playlistId }?.audioList?.let {
                        viewModel.loadAudioList(it)
                    }
                }
            }
            PlaylistType.ARTIST_DETAIL -> {
                viewModel.title = viewModel.playlistId
                // The artist query runs only when the live data is null or empty; matching then
                // works as in the album branch.
                if (AudioDataManager.artistLiveData.value.isNullOrEmpty()) {
                    AudioDataManager.queryAndNotifyArtistList()
                }
                AudioDataManager.artistLiveData.asFlow().collectLatest { artists ->
                    artists?.firstOrNull { it.name == viewModel.playlistId }?.audioList?.let {
                        viewModel.loadAudioList(it)
                    }
                }
            }
            PlaylistType.LOCAL_RECENTLY -> {
                viewModel.title = getLocalizedString(R.string.recently)
                // This branch and LOCAL collect the same all-audio live data and differ only in
                // title.
                AudioDataManager.loadAllAudioLiveData().asFlow().collectLatest {
                    viewModel.loadAudioList(it)
                }
            }
            PlaylistType.LOCAL_RECENTLY_MONTH -> {
                viewModel.title = getLocalizedString(R.string.recently_item)
                // Loaded once, with no later updates.
                val monthlyData = AudioDataManager.queryAudioWithPlayCount()
                viewModel.loadAudioList(monthlyData)
            }
            PlaylistType.LOCAL -> {
                viewModel.title = getLocalizedString(R.string.local_music)
                AudioDataManager.loadAllAudioLiveData().asFlow().collectLatest {
                    viewModel.loadAudioList(it)
                }
            }
            PlaylistType.ROOM_FEATURE -> {
                // A null roomInfo leaves the list unloaded; otherwise the songs are fetched once
                // by room type and id.
                roomInfo?.let { room ->
                    val songs = ListeningRoomRepository.loadRoomSongs(room.type, room.id)
                    // A null song list is passed on as null rather than as an empty list.
                    viewModel.loadAudioList(songs?.map { it.toAudioInfo() })
                }
            }
            else -> {}
        }
    }
}
