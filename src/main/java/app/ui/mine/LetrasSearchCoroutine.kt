/*
 * Fetches lyrics from LetrasSource on the IO dispatcher and writes the result into a status state.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import lyric.search.AbsAutoSearch
import lyric.search.LetrasSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun letrasSearchCoroutine(
    statusState: MutableState<String>,
    songNameState: MutableState<String>,
    singerNameState: MutableState<String>
) {
    // This is set before switching threads, so the UI shows a loading status while the search
    // runs.
    statusState.value = "loading letras"
    val content = withContext(Dispatchers.IO) {
        val source = LetrasSource(null)
        val songName = LyricsQueryFormatter.readSongName(songNameState)
        val singerName = LyricsQueryFormatter.readSingerName(singerNameState)
        AbsAutoSearch.searchLyrics(source, songName, singerName)
    }
    // If the search throws, this line is never reached and the status stays "loading letras".
    statusState.value = content
}
