package app.ui.mine

import androidx.compose.runtime.MutableState
import lyric.search.LrclibSource

internal suspend fun LrclibFetchCoroutine(
    artistState: MutableState<String>,
    titleState: MutableState<String>
): String {
    val source = LrclibSource(null)
    // The song name comes from artistState and the key from titleState.
    val songName = LyricsQueryFormatter.readSongName(artistState)
    val key = LyricsQueryFormatter.readSingerName(titleState)
    return source.fetch(songName, key)
}
