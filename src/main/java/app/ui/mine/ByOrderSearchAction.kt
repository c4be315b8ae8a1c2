package app.ui.mine

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ByOrderSearchAction(
    private val scope: CoroutineScope,
    private val titleState: MutableState<String>,
    private val artistState: MutableState<String>,
    private val albumState: MutableState<String>
) : () -> Unit {
    /**
     * Each call starts a new search; earlier ones are never cancelled.
     */
    override fun invoke() {
        scope.launch { LoadByOrderCoroutine(titleState, artistState, albumState) }
    }
}
