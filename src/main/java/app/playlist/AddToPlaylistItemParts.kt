package app.playlist

import app.music.ui.UIAudioInfo
import datamanager.AudioDataManager
import app.playlist2.PlaylistManager
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/*
 * What the add-songs page's per-playlist list (AddToPlaylistItemPage.kt) asks of its view model:
 * [BaseAddToPlaylistItemPageViewModel.audioInfos] holds the songs ticked into the target playlist, the page view
 * model's `items` the songs of the source playlist shown as rows.
 */

/** The songs ticked into the target playlist. */
val BaseAddToPlaylistItemPageViewModel.selectedAudios: List<AudioInfo>
    get() = audioInfos

/** Whether every row of the source playlist is ticked. */
val AddToPlaylistItemPageViewModel.isAllSelect: Boolean
    get() = isAllSelected.value

/** A row's tap: ticks the song into the target playlist, or unticks it when it is there. */
fun BaseAddToPlaylistItemPageViewModel.addToGlobalPlaylist(musicInfo: UIAudioInfo) {
    val audio = musicInfo.audioInfo
    changeSelection(!audioInfos.contains(audio), listOf(audio))
}

/** The select-all check: ticks every row, or unticks them all when all are ticked already. */
fun AddToPlaylistItemPageViewModel.selectAll(select: Boolean) {
    val rows = items.map { it.audioInfo }
    if (select && !isAllSelect) {
        changeSelection(true, rows.filterNot { audioInfos.contains(it) })
    } else {
        changeSelection(false, rows.filter { audioInfos.contains(it) })
    }
}

/**
 * With a playlist manager (the listen-together queue) the change goes through it, and its listeners
 * (NewAudioAppender, RemoveSelectedLambda, set up by [initAddPlaylistItemPage]) update the ticks;
 * without one the ticks are edited here and the songs added to or removed from the target playlist.
 */
private fun BaseAddToPlaylistItemPageViewModel.changeSelection(add: Boolean, audios: List<AudioInfo>) {
    if (audios.isEmpty()) return
    if ((this as? AddToPlaylistItemPageViewModel)?.callback != null) {
        if (add) addAudioInfos(*audios.toTypedArray()) else removeAudioInfos(*audios.toTypedArray())
    } else {
        if (add) audioInfos.addAll(audios) else audioInfos.removeAll(audios)
        // The target playlist (roomId, set by initAddPlaylistItemPage) is changed in the library.
        val ids = audios.map { it.id }.toTypedArray()
        if (add) AudioDataManager.addAudioToPlaylist(roomId.orEmpty(), *ids) else AudioDataManager.removeAudioFromPlaylist(roomId.orEmpty(), *ids)
        clearPlaylist()
    }
}

/** The row's title: the song name. */
fun UIAudioInfo.title(): String = getName()

/** The row's second line: the artist. */
fun UIAudioInfo.subtitle(): String = getArtist().orEmpty()

/**
 * Sets the page up for the source playlist [currentPlaylistId]: the target [addToPlaylistId] and
 * its songs so far ([playlistAudios], else read from the database by PlaylistPageInitTask), the
 * manager's listeners, then loads the source playlist's rows (PlaylistIdLoadTask). Suspends while
 * those sources are collected.
 */
suspend fun initAddPlaylistItemPage(
    viewModel: AddToPlaylistItemViewModel,
    currentPlaylistId: String,
    addToPlaylistId: String,
    playlistAudios: List<AudioInfo>,
    playlistManager: PlaylistManager?,
) = coroutineScope {
    if (playlistManager != null && viewModel.callback == null) {
        viewModel.callback = playlistManager
        playlistManager.setListener(NewAudioAppender(viewModel))
        playlistManager.setCallback(RemoveSelectedLambda(viewModel))
    }
    viewModel.roomId = addToPlaylistId
    if (viewModel.audioInfos.isEmpty()) viewModel.audioInfos.addAll(playlistAudios)
    launch { PlaylistPageInitTask(viewModel).run() }
    PlaylistIdLoadTask(currentPlaylistId, viewModel).run()
}
