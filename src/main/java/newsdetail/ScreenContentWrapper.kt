/*
 * Composable lambda that renders NetworkErrorView in the captured box scope and passes the back
 * callback on.
 */
package newsdetail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.foundation.layout.BoxScope as HeaderState

class ScreenContentWrapper(
    val state: HeaderState,
    val onBack: () -> Unit,
    val changedFlags: Int,
) : (Composer, Int) -> Unit {
    /**
     * The flags passed on come from the captured changedFlags with the lowest bit set, through
     * updateChangedFlags, and not from p2.
     */
    override fun invoke(p1: Composer, p2: Int) {
        NetworkErrorView(
            headerState = state,
            onBackPressed = onBack,
            composer = p1,
            changedFlags = updateChangedFlags(changedFlags or 1),
        )
    }
}
