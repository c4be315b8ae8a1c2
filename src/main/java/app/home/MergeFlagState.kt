/*
 * Callback that sets the second state to true when the incoming value is true or readBooleanState
 * reports the first state true, and to false otherwise.
 */
package app.home

import androidx.compose.runtime.MutableState

internal class MergeFlagState(
    private val first: MutableState<Boolean>,
    private val second: MutableState<Boolean>
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // A true argument short-circuits, so the first state is read only when the argument is
        // false.
        val value2 = p1 as Boolean || SearchLocalContent.readBooleanState(first)
        second.value = value2
    }
}
