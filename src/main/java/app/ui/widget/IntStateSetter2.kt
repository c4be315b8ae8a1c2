/*
 * A callback that sets an integer MutableState to a fixed captured value when called.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState

private class IntStateSetter2(private val state: MutableState<Int>, private val value: Int) : () -> Unit {
    override fun invoke() {
        state.value = value
    }
}
