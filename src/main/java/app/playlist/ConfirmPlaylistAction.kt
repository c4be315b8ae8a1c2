/*
 * Saves the chosen sort order for the current playlist in the background, then leaves the current
 * page through the navigation helper.
 */
package app.playlist

import androidx.compose.runtime.MutableState
import app.compose.NavigationHelper
import media.SortField
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class ConfirmPlaylistAction(
    val playlistState: MutableState<Playlist?>,
    val audioList: SnapshotStateList<AudioInfo>,
    val selectionState: MutableState<SortField>,
    val loadingState: MutableState<Boolean>,
    val title: String,
) : Function0<Unit> {

    override fun invoke() {
        val playlist = playlistState.value
        if (playlist != null) {
            // A new MainScope is created on each click, and the job runs on the IO dispatcher.
            // invoke does not wait for it, so the navigation below happens before the save
            // finishes.
            MainScope().launch(Dispatchers.IO) {
                SavePlaylistSortJob(
                    audioList,
                    playlist,
                    selectionState,
                    loadingState,
                    title,
                    null,
                ).invokeSuspend(Unit)
            }
        }
        // This runs whether or not a playlist was present, so a null playlist only navigates and
        // saves nothing.
        NavigationHelper.runWithCurrentEntry(null)
    }
}
