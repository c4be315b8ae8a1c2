/*
 * Click handler that starts LoadByOrderCoroutine in the given scope with the result, song name and
 * singer name states.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ByOrderSearchAction(
    private val scope: CoroutineScope,
    private val resultState: MutableState<String>,
    private val songNameState: MutableState<String>,
    private val singerNameState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Each call launches a separate coroutine and keeps no Job, so earlier runs are not
        // cancelled here.
        scope.launch { LoadByOrderCoroutine(resultState, songNameState, singerNameState) }
    }
}
