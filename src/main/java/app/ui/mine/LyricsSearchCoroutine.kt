package app.ui.mine

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows a loading text, then the lyrics found for the entered song and singer.
 */
class LyricsSearchCoroutine(
    private val lyricsText: MutableState<String>,
    private val songName: MutableState<String>,
    private val singerName: MutableState<String>,
) {
    
    suspend fun run() {
        // Set before switching dispatchers, so the placeholder text shows while the search is
        // running.
        lyricsText.value = "loading genius"
        
        // The search runs on the IO dispatcher. The result is assigned after returning to the
        // caller's context.
        val lyricsResult = withContext(Dispatchers.IO) {
            LyricsFetchCoroutine(songName, singerName).fetch()
        }
        
        lyricsText.value = lyricsResult
    }
}
