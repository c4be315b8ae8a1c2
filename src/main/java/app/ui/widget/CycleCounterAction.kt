/*
 * Steps a shared counter through 0, 1, 2, 3, then back to 0 on each call.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState

class CycleCounterAction(private val mutableState: MutableState<Int>) : Function0<Unit> {
    override fun invoke() {
        // Any value of 3 or above, out-of-range ones included, resets to 0.
        if (mutableState.value < 3) {
            mutableState.value += 1
        } else {
            mutableState.value = 0
        }
    }
}
