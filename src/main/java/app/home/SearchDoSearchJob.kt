/*
 * Coroutine step that waits 50 ms, turns off the loading flag on loadingState, and then hides the
 * software keyboard if a controller was supplied.
 */
package app.home

import androidx.compose.ui.platform.SoftwareKeyboardController
import app.ui.widget.SearchState
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope

internal class SearchDoSearchJob(
    private val loadingState: SearchState,
    private val keyboardController: SoftwareKeyboardController?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(50)
        loadingState.setLoading(false)
        keyboardController?.hide()
    }
}
