package app.ui.mine

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MintSearchAction(
    val scope: CoroutineScope,
    private val resultState: MutableState<String>,
    private val songNameState: MutableState<String>,
    private val singerNameState: MutableState<String>
) : Function0<Unit> {

    override fun invoke() {
        // Every call launches a new coroutine in scope. The three states are handed to
        // MintSearchCoroutine and are not read here.
        scope.launch { MintSearchCoroutine(resultState, songNameState, singerNameState).run() }
    }
}
