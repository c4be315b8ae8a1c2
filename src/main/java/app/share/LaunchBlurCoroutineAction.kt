package app.share

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchBlurCoroutineAction(
    val scope: CoroutineScope,
    val target: androidx.compose.foundation.pager.PagerState,
    val index: Int
) : () -> Unit {
    /**
     * Returns without waiting; each call launches a separate coroutine on scope.
     */
    override fun invoke() {
        scope.launch {
            // Calls the target's suspending entry point for index, leaving the other arguments at their defaults
            suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                androidx.compose.foundation.pager.PagerState.g(target, index, null, continuation, 6)
            }
        }
    }
}
