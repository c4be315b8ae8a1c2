/*
 * Tap handler that counts taps in clickCountState and opens the debug page when the count reaches
 * 6.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import app.intent2.HomePagerRouter

private class ClickCounterAction(
    val clickCountState: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // Below 3 any tap resets the count to 0; at 5 a tap makes 6, resets, and navigates.
        if (clickCountState.getCount() >= 3) {
            clickCountState.value = clickCountState.getCount() + 1
            if (clickCountState.getCount() == 6) {
                clickCountState.value = 0
                HomePagerRouter.instance.navigate(DebugPage.route)
            }
        } else {
            clickCountState.value = 0
        }
    }
}
