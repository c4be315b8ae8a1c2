/*
 * A no-argument callback that writes true into the held mutable boolean state.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState

class SetTrueAction2(val visibleState: MutableState<Boolean>) : Function0<Unit>{
    override fun invoke() {
        visibleState.value = true
    }
}
