/*
 * Callback that launches a coroutine in the given scope with TabBarScrollCoroutine(state, index)
 * as its body.
 */
package app.home

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class LaunchAction(
    val scope: CoroutineScope,
    val state: PagerState,
    val index: Int
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            TabBarScrollCoroutine(state, index)
        }
    }
}
