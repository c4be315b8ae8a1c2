/*
 * Click action that launches TabBarScrollCoroutine for the captured pager state and index in the
 * given scope; invoke returns at once without waiting for the scroll.
 */
package app.music.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchScrollTaskAction(
    private val scope: CoroutineScope,
    private val lazyState: androidx.compose.foundation.pager.PagerState,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            TabBarScrollCoroutine(
                lazyState,
                index,
            ).run()
        }
    }
}
