/*
 * Handles a tap on one entry of the add-to-playlist list. A reserved id only runs two callbacks,
 * and a playlist already in dataIds is skipped. Any other playlist starts an add in the view
 * model's scope and logs the click.
 */
package app.ui.widget

import androidx.lifecycle.viewModelScope
import app.util.AnalyticsEvents
import app.music.ui.AddToPlaylistViewModel
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.PlaylistDataId
import kotlinx.coroutines.launch

class PlaylistSelectHandler(val onAddSuccess: () -> Unit, val onAddFinish: () -> Unit, val playlistRepo: AddToPlaylistViewModel, val audioIds: Array<String>, val sourceTag: String) : Function1<Playlist, Unit> {
    override fun invoke(playlist: Playlist) {
        val playlistId: String = playlist.id
        // This reserved id is not treated as a stored playlist, so only the two callbacks run, in
        // this order, and nothing is added or logged.
        if (playlistId == "add_play_list_id") {
            onAddSuccess.invoke()
            onAddFinish.invoke()
            return
        }
        // A playlist already present in dataIds is ignored silently, with no add and no analytics
        // event.
        if (playlistRepo.dataIds.contains(PlaylistDataId(playlistId))) {
            return
        }
        // The id array is copied, so the coroutine keeps its own array even if the caller's array
        // is changed later.
        playlistRepo.viewModelScope.launch(
            block = AddToPlaylistCoroutine(playlistId, audioIds.copyOf(), playlistRepo)
        )
        AnalyticsEvents.sendEvent(value = "add_click", source = sourceTag)
    }
}
