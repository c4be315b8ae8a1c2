/*
 * Selects tab index 2 by writing it into the state first and then passing it to the callback.
 */
package app.music.ui

import androidx.compose.runtime.MutableState

class SelectTabAction(
    private val selectedTabState: MutableState<Int>,
    private val onTabSelected: (Int) -> Unit,
) : () -> Unit {

    override fun invoke() {
        selectedTabState.value = 2
        onTabSelected(2)
    }
}
