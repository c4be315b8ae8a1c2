/*
 * Checks the edited playlist name and, if it is non-empty, launches the edit save job in the
 * caller's scope.
 */
package app.playlist

import com.raldanor.musicplayer.R
import androidx.compose.runtime.MutableState
import app.compose.getLocalizedString
import app.util.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SavePlaylistAction(
    val scope: CoroutineScope,
    val nameState: MutableState<String>,
    val playlistId: String,
    val originalName: String,
    val coverState: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        val title = nameState.value
        // Only an empty string is rejected, so a name made only of spaces passes and is saved.
        if (title.isEmpty()) {
            getLocalizedString(R.string.input_playlist_name).toast(true)
        } else {
            // The launch is not awaited, so invoke returns before the save job completes.
            scope.launch { PlaylistEditSaveJob(originalName, playlistId, coverState, nameState)() }
        }
    }
}
