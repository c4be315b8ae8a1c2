/*
 * Click handler bound to one counter state.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState

// Cycles the tap counter through 0..3.
class CounterIncrement(private val counterState: MutableState<Int>) : () -> Unit {
    /**
     * Example: values 0, 1 and 2 each step up by one; at 3 the next call writes 0.
     */
    override fun invoke() {
        if (getCount(counterState) < 3) {
            counterState.value = getCount(counterState) + 1
        } else {
            counterState.value = 0
        }
    }
}
