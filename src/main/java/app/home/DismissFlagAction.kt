/*
 * Callback that ignores its argument and always sets the captured boolean state to false.
 */
package app.home

import androidx.compose.runtime.MutableState

internal class DismissFlagAction(private val flagState: MutableState<Boolean>) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        flagState.value = false
    }
}
