/*
 * Searches lyrics for the given song and artist states. It puts a loading message in the receiver
 * first, then the result's second value.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import lyrics.LyricsAutoSearch

suspend fun MutableState<String>.loadByOrder(
    songName: MutableState<String>,
    artistName: MutableState<String>
) {
    value = "loading byOrder"
    
    val autoSearch = LyricsAutoSearch()
    // If the search throws, the receiver keeps the loading text.
    value = autoSearch.autoSearch(
        LyricsQueryFormatter.readSongName(songName),
        LyricsQueryFormatter.readSingerName(artistName)
    ).second
}
