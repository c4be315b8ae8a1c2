/*
 * Applies a chosen sort field and direction to shared state. When a playlist is selected and has
 * songs, it replaces audioList with a sorted copy of them.
 */
package app.playlist

import androidx.compose.runtime.MutableState
import app.media2.MediaLibraryUtils
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo
import media.SortField

class PlaylistSortStateUpdater(
    private val sortOption: MutableState<SortField>,
    private val ascending: MutableState<Boolean>,
    private val selectedPlaylist: MutableState<Playlist?>,
    private val loading: MutableState<Boolean>,
    private val audioList: androidx.compose.runtime.snapshots.SnapshotStateList<AudioInfo>,
) : (SortField, Boolean) -> Unit {
    override fun invoke(s: SortField, booleanValue: Boolean) {
        // A request for CREATE_TIME is stored and sorted as PLAYLIST_TIME; every other field is
        // kept as given.
        if (s == SortField.CREATE_TIME) {
            sortOption.value = SortField.PLAYLIST_TIME
        } else {
            sortOption.value = s
        }

        ascending.value = booleanValue
        loading.value = true

        val playlist = selectedPlaylist.value
        // With no selected playlist or a null audio list, the function returns here. loading stays
        // true and audioList is unchanged.
        val list = playlist?.let {
            // The sort runs on a copy, so the playlist's own audioList keeps its order.
            it.audioList?.toMutableList()
        } ?: return

        MediaLibraryUtils.sortList(
            list,
            sortOption.value,
            ascending.value,
        )

        // The list is cleared and refilled rather than replaced, so observers of the same
        // SnapshotStateList see the new order.
        audioList.clear()
        audioList.addAll(list)
    }
}
