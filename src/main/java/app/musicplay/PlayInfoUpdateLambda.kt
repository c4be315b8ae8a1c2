package app.musicplay

import androidx.lifecycle.viewModelScope
import app.intent2.formatDuration
import app.playlist.FavoritePlaylistStore
import com.raldanor.musicplayer.entity.MusicPlayInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notification.isOnlineMusic

internal suspend fun MusicPlayViewModel.updatePlayInfo(
    data: MusicPlayInfo?
) {
    if (data != null) {
        // Closes the more dialog only when switching from a non-online track to an online one.
        // Moving between online tracks leaves it open.
        if (dialogState.showMoreDialog && data.isOnlineMusic && playInfo?.isOnlineMusic != true) {
            setDialogState(dialogState.copy(showMoreDialog = false))
        }

        val songId = data.path
        // Pending ids survive a re-emission of the same path and are cleared only when the path
        // changes.
        if (songId != playInfo?.path) pendingIds.clear()

        playInfo = data

        val isFav = FavoritePlaylistStore.isCollected(data.id)

        // The player state is also copied and written by the listen-together state (on Main) and the favourites
        // check (on IO): each writes under the holder's lock, so that none loses another's change.
        synchronized(playerStateHolder) {
            playerStateHolder.value =
                playerState.copy(
                    isAudioCollect = isFav,
                    maybeCopyright = data.dorreRixStatus == 4
                )
        }

        val durationText = data.duration.formatDuration(isLiveMode)
        progressHolder.value = progress.copy(totalPlayTime = durationText)

        val cover = data.cover
        // An empty cover skips loading. Loading runs on IO so this update does not wait for it.
        if (cover.isNotEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                loadCover(cover)
            }
        }
    }

    // Copied and written under the lock of the view model's player-state collector, so that the loaded and playing
    // state it writes meanwhile is not lost (Next, Previous and play would then replay the song).
    synchronized(statusHolder) {
        // Index of the current track in the play queue, -1 if it is not there
        val status = if (data != null) {
            playerStatus.copy(
                playingIndex = songList.indexOfFirst { it.path == data.path },
                playingPath = data.path,
                title = data.title,
                artist = data.artist,
                audioId = data.id,
                cover = data.cover
            )
        } else {
            playerStatus.copy(
                playingIndex = -1,
                playingPath = "1",
                title = "",
                artist = "",
                audioId = "",
                cover = ""
            )
        }
        statusHolder.value = status
    }
}
