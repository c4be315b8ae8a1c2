/*
 * Click callback that flips the given boolean state each time it runs.
 */
package app.music.ui

import androidx.compose.runtime.MutableState

class ToggleStateAction(
    val state: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        state.value = !state.value
    }
}
