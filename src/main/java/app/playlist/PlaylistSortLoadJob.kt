/*
 * Loads one playlist into Compose state and copies its songs and sort settings into the given
 * states. It looks in AudioDataManager's live data first and falls back to a database query on the
 * IO dispatcher. playlistState is always overwritten, but the song list, sort field and sort
 * direction change only when a playlist is found.
 */
package app.playlist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import datamanager.AudioDataManager
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.SortField

class PlaylistSortLoadJob(
    private val playlistState: MutableState<Playlist?>,
    private val playlistId: String,
    private val sortTypeState: MutableState<SortField>,
    private val descState: MutableState<Boolean>,
    private val audioList: SnapshotStateList<AudioInfo>
) {

    suspend operator fun invoke() {
        // Prefer the already loaded playlists, otherwise read it from the database
        playlistState.value = AudioDataManager.playlistLiveData.value?.firstOrNull { it.id == playlistId }
            ?: withContext(Dispatchers.IO) { AudioDataManager.queryPlaylist(playlistId) }
        val value = playlistState.value
        if (value != null) {
            val songs = value.audioList
            // A playlist whose audioList is null leaves the earlier contents of audioList in
            // place.
            if (songs != null) {
                audioList.clear()
                audioList.addAll(songs)
            }
            // Maps the stored sort code to a SortField: for example, 2 gives NAME and 1 gives
            // SIZE, and any code outside 0 to 9 falls back to CREATE_TIME.
            sortTypeState.value = when (value.sortType) {
                0 -> SortField.CREATE_TIME
                2 -> SortField.NAME
                1 -> SortField.SIZE
                3 -> SortField.LENGTH
                4 -> SortField.HISTORY_TIME
                5 -> SortField.HISTORY_COUNT
                6 -> SortField.PLAYLIST_TIME
                7 -> SortField.PLAYLIST_CUSTOMIZE
                8 -> SortField.SINGER
                9 -> SortField.ALBUM
                else -> SortField.CREATE_TIME
            }
            descState.value = value.isDesc
        }
    }
}
