/*
 * Click handler that launches a lyrics-saving coroutine in the given scope. It passes the
 * coroutine the edited text field state, the lyrics source, the key, the message and done
 * callbacks, and the loading flag.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import lyrics.LyricsInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScopeLaunchLambda(
    private val scope: CoroutineScope,
    private val state: MutableState<androidx.compose.ui.text.input.TextFieldValue>,
    private val lyricsSource: LyricsInfo,
    private val key: String,
    private val onMessage: (String, String) -> Unit,
    private val onDone: () -> Unit,
    private val loading: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        val coroutine = SaveLyricsCoroutine(
            value = state,
            source = lyricsSource,
            key = key,
            onMessage = onMessage,
            onDone = onDone,
            loading = loading
        )
        // The returned job is not kept, so each call starts a separate save.
        scope.launch(block = coroutine)
    }
}
