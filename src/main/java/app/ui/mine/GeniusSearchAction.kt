/*
 * Turns the lyrics search into a no-argument callback; each call starts a new coroutine in the
 * supplied scope.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches a [LyricsSearchCoroutine] in the given scope.
 */
class GeniusSearchAction(
    private val scope: CoroutineScope,
    private val lyricsText: MutableState<String>,
    private val songName: MutableState<String>,
    private val singerName: MutableState<String>
) : (() -> Unit) {
    override fun invoke() {
        // Non-blocking: the caller returns before any lyrics arrive.
        scope.launch {
            LyricsSearchCoroutine(lyricsText, songName, singerName).run()
        }
    }
}
