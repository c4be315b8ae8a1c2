/*
 * Runs one lyrics search from the search dialog: it loads the song by query id, reports the
 * search, fetches lyrics, optionally writes the entered names back to the song, then reports the
 * outcome through the callbacks. The lookup, search and save run on Dispatchers.IO, while state
 * updates and callbacks stay on the caller's context.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import datamanager.AudioDataManager
import app.compose.getDisplayTitle
import app.compose.getAlbumOrDefault
import app.compose.getLocalizedString
import com.raldanor.musicplayer.R
import app.intent2.orNoneIfBlank
import lyrics.SearchLyricsOnceTask
import app.music.MusicController
import app.util.AnalyticsEvents
import app.util.toast
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SearchLyricsCoroutine(
    private val onFinished: () -> Unit,
    private val onLyricsFound: (String, String) -> Unit,
    private val query: String,
    private val onNotFound: (String, String) -> Unit,
    private val isLoading: MutableState<Boolean>,
    private val titleState: MutableState<androidx.compose.ui.text.input.TextFieldValue>,
    private val artistState: MutableState<androidx.compose.ui.text.input.TextFieldValue>,
    private val autoSaveEnabled: MutableState<Boolean>
) {

    suspend fun run() {
        isLoading.value = true
        // info is null when no song matches the id; the steps below still run, and with no song
        // the name comparison fails, so changed comes out true.
        val info: AudioInfo? = withContext(Dispatchers.IO) {
            AudioDataManager.findAudioInfoById(query)
        }
        // True when the entered title or artist differs from the song's current one
        val changed = !(titleState.value.text == info?.getDisplayTitle() && info?.getAlbumOrDefault() == artistState.value.text)
        // Each song field passes through orNoneIfBlank, and the two flags are sent as "1" or "0".
        AnalyticsEvents.reportEvent(
            "search_lyrics_win_search",
            "title" to orNoneIfBlank(info?.title),
            "singer" to orNoneIfBlank(info?.artist),
            "album" to orNoneIfBlank(info?.album),
            "path" to orNoneIfBlank(info?.path),
            "search_name" to titleState.value.text,
            "search_singer" to artistState.value.text,
            "changed" to if (changed) "1" else "0",
            "auto_save" to if (autoSaveEnabled.value) "1" else "0",
        )
        // An empty result means no lyrics; the later branches test only isNotEmpty.
        val result = withContext(Dispatchers.IO) {
            SearchLyricsOnceTask(
                info, titleState.value.text,
                artistState.value.text, "search_dialog"
            )()
        }
        // With auto-save on, store the entered title and artist on the song
        if (result.isNotEmpty() && autoSaveEnabled.value && changed) {
            // The song is renamed in memory before the update call, so the stored record receives
            // the entered names.
            withContext(Dispatchers.IO) {
                info?.apply {
                    title = titleState.value.text
                    artist = artistState.value.text
                }
                // The entered names become the song's title and artist; its lyrics state is left
                // alone. -1 stands for no song, so the controller is told only after a real update.
                val updatedCount = info?.let { AudioDataManager.updateAudioDisplayInfo(it, false) } ?: -1
                if (updatedCount > 0) {
                    MusicController.refreshAudios(query)
                }
            }
        }
        // Loading is cleared and onFinished is called before either result callback, on both
        // outcomes.
        isLoading.value = false
        onFinished.invoke()
        if (result.isNotEmpty()) {
            onLyricsFound.invoke(query, result)
        } else {
            // When no lyrics are found, a toast shows and onNotFound receives the entered title
            // and artist rather than the song's own.
            getLocalizedString(R.string.lib_no_lyrics_found).toast(true)
            onNotFound.invoke(titleState.value.text, artistState.value.text)
        }
    }
}
