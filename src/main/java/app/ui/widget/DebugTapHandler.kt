/*
 * Advances a shared tap counter on each call; at 6 it resets the counter, opens the debug page and
 * turns edit mode off.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState
import app.intent2.HomePagerRouter
import app.intent2.PlayerUiState

internal class DebugTapHandler(val tapCount: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        // Counts on from 3; reaching 6 opens the debug page
        if (tapCount.value >= 3) {
            tapCount.value++
            if (tapCount.value == 6) {
                tapCount.value = 0
                HomePagerRouter.navigate(Page.DebugPage)
                PlayerUiState.isEdit.value = false
            }
        } else {
            // Below 3 every tap resets the count, so only other code can raise it to 3.
            tapCount.value = 0
        }
    }
}
