/*
 * Invoking this scrolls a pager, with animation, to a fixed page inside a given coroutine scope.
 */
package app.music.ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScopeLaunchAction(val scope: CoroutineScope, val state: PagerState, val position: Int) : () -> Unit {
    override fun invoke() {
        // Each call launches a new coroutine and returns at once.
        scope.launch { state.animateScrollToPage(position) }
    }
}
