/*
 * Inverts the Boolean state in the triple's second slot and ignores the Int and the list.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState

class ToggleStateAction(
    private val stateTriple: Triple<Int, MutableState<Boolean>, List<Pair<Int, String>>>,
) : () -> Unit {

    override fun invoke() {
        val state = stateTriple.second
        state.value = !state.value
    }
}
