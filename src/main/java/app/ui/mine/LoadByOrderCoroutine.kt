package app.ui.mine

import androidx.compose.runtime.MutableState
import lyrics.LyricsAutoSearch

private suspend fun MutableState<String>.loadByOrder(
    songName: MutableState<String>,
    artistName: MutableState<String>
) {
    // This text shows while the search suspends, then the second element of the result replaces
    // it.
    value = "loading byOrder"
    
    val autoSearch = LyricsAutoSearch()
    value = autoSearch.autoSearch(
        LyricsColumnContent.readSongName(songName),
        LyricsColumnContent.readSingerName(artistName)
    ).second
}
