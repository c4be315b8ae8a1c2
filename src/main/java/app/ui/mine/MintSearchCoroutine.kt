/*
 * Runs AbsAutoSearch.search with a new MintSource, using the song and singer names read from their
 * states through LyricsQueryFormatter. It writes a loading text to statusState first and the
 * search result after.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lyric.search.AbsAutoSearch
import lyric.search.MintSource

class MintSearchCoroutine(
    private val statusState: MutableState<String>,
    private val songNameState: MutableState<String>,
    private val singerNameState: MutableState<String>
) {
    suspend fun run() {
        statusState.value = "loading mint"
        // The search runs on the IO dispatcher. The final state write happens back in the caller's
        // context.
        val result = withContext(Dispatchers.IO) {
            val source = MintSource()
            AbsAutoSearch.search(
                source,
                LyricsQueryFormatter.readSongName(songNameState),
                LyricsQueryFormatter.readSingerName(singerNameState)
            )
        }
        statusState.value = result
    }
}
