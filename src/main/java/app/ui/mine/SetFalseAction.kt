/*
 * A no-argument callback that writes false into the held mutable boolean state.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState

class SetFalseAction(val visibleState: MutableState<Boolean>) : Function0<Unit>{
    override fun invoke() {
        visibleState.value = false
    }
}
