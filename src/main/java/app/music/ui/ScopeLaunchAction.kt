package app.music.ui

import f0.q0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScopeLaunchAction(val scope: CoroutineScope, val state: q0_2, val position: Int) : () -> Unit {
    override fun invoke() {
        // Each call launches a new coroutine, and earlier scroll launches are not cancelled.
        scope.launch(block = ScrollToTabCoroutine(state, position))
    }
}
