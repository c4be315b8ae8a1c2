/*
 * A click handler that starts DebugLyricsSearchEffect in the given scope, so the lyrics search and
 * its write to resultState run on a coroutine.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LyricsqSearchAction(
    val scope: CoroutineScope,
    val resultState: MutableState<String>,
    val songNameState: MutableState<String>,
    val singerNameState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            DebugLyricsSearchEffect(resultState, songNameState, singerNameState)
        }
    }
}
