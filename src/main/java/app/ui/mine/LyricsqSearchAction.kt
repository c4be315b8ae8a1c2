package app.ui.mine

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LyricsqSearchAction(
    val scope: CoroutineScope,
    val resultState: MutableState<String>,
    val keywordState: MutableState<String>,
    val artistState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Each call starts a new coroutine; earlier searches keep running, so whichever finishes
        // last sets the result.
        scope.launch {
            DebugLyricsSearchEffect(resultState, keywordState, artistState)
        }
    }
}
