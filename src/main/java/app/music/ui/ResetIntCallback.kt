/*
 * Resets the selected value to 1 in the state, then reports 1 to onSelected.
 */
package app.music.ui

import androidx.compose.runtime.MutableState

internal class ResetIntCallback(
    private val selectedState: MutableState<Int>,
    private val onSelected: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        selectedState.value = 1
        onSelected(1)
    }
}
