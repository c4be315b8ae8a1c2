package app.ui.mine

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lyric.search.AbsAutoSearch
import lyric.search.LrcqSource

/**
 * Runs the lyrics search on the IO dispatcher and stores the result in [hitState].
 */
suspend fun DebugLyricsSearchEffect(hitState: MutableState<String>, songNameState: MutableState<String>, singerNameState: MutableState<String>) {
    // The search runs on the IO dispatcher, and the state is written only after withContext
    // returns, back on the caller's dispatcher.
    hitState.value = withContext(Dispatchers.IO) {
        AbsAutoSearch.search(
            LrcqSource(null),
            LyricsQueryFormatter.readSongName(songNameState),
            LyricsQueryFormatter.readSingerName(singerNameState)
        )
    }
}
