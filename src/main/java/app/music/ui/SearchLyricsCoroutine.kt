package app.music.ui

import androidx.compose.runtime.MutableState
import datamanager.AudioDataManager
import app.compose.getDisplayTitle
import app.compose.getAlbumOrDefault
import app.compose.getStringRes
import app.intent2.orNoneIfBlank
import lyrics.SearchLyricsOnceTask
import app.music.MusicController
import app.util.AnalyticsEvents
import app.util.toast
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.data.repository.AudioRepository

/**
 * Runs one lyrics search for the song whose id is query, updating the loading state and invoking
 * the callbacks.
 */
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
        // The lookup runs on IO. info stays null when no song matches, and the later steps
        // tolerate that.
        val info: AudioInfo? = withContext(Dispatchers.IO) {
            AudioDataManager.AudioRepository.findAudioInfoById(query)
        }
        // True when the entered title or artist differs from the song's current one
        val changed = !(titleState.value.a.b == info?.getDisplayTitle() && info?.getAlbumOrDefault() == artistState.value.a.b)
        AnalyticsEvents.logLyricsEvent(
            AnalyticsEvents.instance, "search_lyrics_win_search", orNoneIfBlank(info?.title),
            orNoneIfBlank(info?.artist), orNoneIfBlank(info?.album), orNoneIfBlank(info?.path),
            titleState.value.a.b, artistState.value.a.b, null, orNoneIfBlank(info?.source),
            if (changed) "1" else "0", null, null, null, null, null, null, null,
            if (autoSaveEnabled.value) "1" else "0", 130176
        )
        val result = withContext(Dispatchers.IO) {
            SearchLyricsOnceTask(
                info, titleState.value.a.b,
                artistState.value.a.b, "search_dialog"
            )
        }
        // With auto-save on, store the entered title and artist on the song
        if (result.isNotEmpty() && autoSaveEnabled.value && changed) {
            withContext(Dispatchers.IO) {
                info?.apply {
                    editTitle = titleState.value.a.b
                    editArtist = artistState.value.a.b
                }
                // -1 stands for no song, so the controller and listeners are told only after a
                // real update.
                val updatedCount = info?.let { AudioDataManager.AudioRepository.updateAudioInfo(it, false) } ?: -1
                if (updatedCount > 0) {
                    MusicController.deleteAudio(query)
                    AudioDataManager.AudioRepository.notifyAudioInfoChanged()
                }
            }
        }
        // Loading clears and onFinished runs before the outcome callbacks, on both paths.
        isLoading.value = false
        onFinished.invoke()
        if (result.isNotEmpty()) {
            onLyricsFound.invoke(query, result)
        } else {
            // An empty result counts as not found: show a toast, then hand back the entered title
            // and artist.
            getStringRes(2131952065).toast(true)
            onNotFound.invoke(titleState.value.a.b, artistState.value.a.b)
        }
    }
}
