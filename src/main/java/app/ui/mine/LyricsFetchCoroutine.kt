/*
 * Builds a Genius lyrics query from the song and singer states and returns whatever string
 * AbsAutoSearch.search yields.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import lyric.search.AbsAutoSearch
import lyric.search.GeniusSearch

/**
 * Searches lyrics with [GeniusSearch] for the entered song and singer.
 */
class LyricsFetchCoroutine(
    private val songName: MutableState<String>,
    private val singerName: MutableState<String>,
) {
    
    /**
     * Suspending; LyricsSearchCoroutine calls it on Dispatchers.IO.
     */
    suspend fun fetch(): String {
        return AbsAutoSearch.search(GeniusSearch(null), 
            LyricsQueryFormatter.readSongName(songName), 
            LyricsQueryFormatter.readSingerName(singerName))
    }
}
