/*
 * Holds the state of a create-playlist form and turns its actions into a stored playlist.
 * ValueChange writes the typed text into textState. CreatePlaylist reads that text, rejects a
 * blank name with a toast, and otherwise runs createPlaylist on an IO coroutine. createPlaylist
 * checks for a name clash, inserts the playlist and waits for it, then adds any selectedIds to it.
 * On the main thread it then runs the done callback, clears the text and may open the new
 * playlist's page. Callers fill selectedIds and source before sending CreatePlaylist.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.raldanor.ta.database.entity.Playlist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.datamanager.AddPlaylistJob
import app.datamanager.PlaylistByNameQuery
import app.intent2.HomePagerRouter
import app.intent2.PlaylistDetailPage
import app.util.AnalyticsEvents
import app.compose.getLocalizedString
import app.util.toast
import app.util.AppScopes
import com.raldanor.musicplayer.R
import datamanager.AudioDataManager
import kotlinx.coroutines.MainScope

class CreatePlaylistViewModel : ViewModel() {

    val textState: MutableState<String> = mutableStateOf("")

    /**
     * Song ids added to the new playlist right after it is created; if the list is empty, that
     * step is skipped.
     */
    val selectedIds = mutableListOf<String>()

    /**
     * Used for analytics and to decide whether to navigate after creation.
     */
    var source: String? = null

    fun onAction(action: ViewAction) {
        when (action) {
            is ViewAction.CreatePlaylist -> {
                val name = getInputText()
                // Only the blank check trims; the name is stored and searched as typed, so " a"
                // and "a" are different names.
                if (name.trim().isEmpty()) {
                    getLocalizedString(R.string.no_empty).toast(true)
                } else {
                    MainScope().launch(Dispatchers.IO) {
                        createPlaylist(name) { action.createPlaylistDone() }
                    }
                }
            }

            is ViewAction.ValueChange -> {
                textState.value = action.textValue
            }
        }
    }

    private suspend fun createPlaylist(name: String, createPlaylistDone: () -> Unit) {
        // A non-null result means a playlist with this exact name exists, so the method shows a
        // toast and stops without creating one.
        val playlist = withContext(Dispatchers.IO) { PlaylistByNameQuery(AudioDataManager, name).run() }
        if (playlist != null) {
            getLocalizedString(R.string.duplicate_name).toast(true)
            return
        }
        val newPlaylist = Playlist()
        newPlaylist.name = name
        newPlaylist.dateAdd = System.currentTimeMillis()
        val addJob = AppScopes.scope().launch(Dispatchers.IO,
            block = { AddPlaylistJob(AudioDataManager, newPlaylist).run() }
        )
        // Joining makes the insert finish before songs are added by newPlaylist.id.
        addJob.join()
        if (selectedIds.isNotEmpty()) {
            val newSelectedIds = selectedIds.toTypedArray()
            AudioDataManager.addFilesToPlaylist(newPlaylist.id, *newSelectedIds).join()
        }
        getLocalizedString(R.string.success).toast(true)
        withContext(
            Dispatchers.Main
        ) {
            createPlaylistDone()
            textState.value = ""
            // A source of play_details or room_details keeps the user on the current page; any
            // other source, null included, opens the new playlist's detail page.
            if (source !in listOf("play_details", "room_details")) {
                HomePagerRouter.instance.navigate("${PlaylistDetailPage.route}/${newPlaylist.id}")
            }
        }

        AnalyticsEvents.instance.logPlaylistEvent("playlist_creat_suc", source = source)
    }

    sealed class ViewAction {
        data class ValueChange(val textValue: String) : ViewAction()
        data class CreatePlaylist(val createPlaylistDone: () -> Unit) : ViewAction()
    }


    fun getInputText() = textState.value
}
