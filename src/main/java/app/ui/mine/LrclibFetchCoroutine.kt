/*
 * Queries the lrclib source with the song and singer names read from the Compose states, and
 * returns its result text.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import lyric.search.LrclibSource

internal suspend fun LrclibFetchCoroutine(
    songNameState: MutableState<String>,
    singerNameState: MutableState<String>
): String {
    // Each call creates a new source.
    val source = LrclibSource(null)
    val songName = LyricsQueryFormatter.readSongName(songNameState)
    val singerName = LyricsQueryFormatter.readSingerName(singerNameState)
    return source.fetch(songName, singerName)
}
