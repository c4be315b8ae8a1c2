package app.ui.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import lyric.search.AbsAutoSearch

// The debug lyrics-search page (route debug_lyrics_search_page, opened from the debug page): its
// body is LyricsColumnContent, whose buttons search one lyrics source each.

/** The debug page's lyrics search: white texts on black, as its body draws them. */
@Composable
fun DebugLyricsSearchScreen() {
    Column(
        Modifier.fillMaxSize().background(Color.Black).statusBarsPadding().verticalScroll(rememberScrollState()).padding(16.dp),
        content = DebugLyricsSearchContent.lyricsContentLambda,
    )
}

/** The typed song and singer names as the sources are asked for them. */
object LyricsQueryFormatter {
    fun readSongName(state: MutableState<String>): String = state.value.trim()

    fun readSingerName(state: MutableState<String>): String = state.value.trim()
}

/** The first result of [source] for the song and singer ("" when none). */
suspend fun AbsAutoSearch.Companion.search(source: AbsAutoSearch, songName: String, artistName: String): String =
    source.fetch(songName, artistName)

suspend fun AbsAutoSearch.Companion.searchLyrics(source: AbsAutoSearch, songName: String, artistName: String): String =
    search(source, songName, artistName)

suspend fun LoadByOrderCoroutine(resultState: MutableState<String>, songName: MutableState<String>, artistName: MutableState<String>) =
    resultState.loadByOrder(songName, artistName)
