/*
 * Click callback that starts the Letras lyrics search in the given coroutine scope and passes it
 * the result, song and singer states.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LetrasSearchAction(
    private val scope: CoroutineScope,
    private val resultState: MutableState<String>,
    private val songNameState: MutableState<String>,
    private val singerNameState: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        // invoke returns without waiting, and the search is cancelled along with scope.
        scope.launch { letrasSearchCoroutine(resultState, songNameState, singerNameState) }
    }
}
