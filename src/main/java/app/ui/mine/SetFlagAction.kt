/*
 * A callback that sets the given Boolean state to true on every call and never clears it.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState

class SetFlagAction(
    private val flag: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        flag.value = true
    }
}
