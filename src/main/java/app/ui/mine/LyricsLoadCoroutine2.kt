package app.ui.mine

import androidx.compose.runtime.MutableState
import lyric.search.AbsAutoSearch
import lyric.search.LetrasSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun lyricsLoadCoroutine2(
    titleState2: MutableState<String>,
    artistState: MutableState<String>,
    resultState: MutableState<String>
) {
    // This placeholder is shown until the search returns.
    titleState2.value = "loading letras"
    val content = withContext(Dispatchers.IO) {
        val source = LetrasSource(null)
        // The song name is read from artistState and the singer name from resultState.
        val songName = LyricsQueryFormatter.readSongName(artistState)
        val singerName = LyricsQueryFormatter.readSingerName(resultState)
        AbsAutoSearch.searchLyrics(source, songName, singerName)
    }
    // Back on the caller's dispatcher; the result replaces the placeholder text.
    titleState2.value = content
}
