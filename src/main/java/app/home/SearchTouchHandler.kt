/*
 * Touch listener that, on each ACTION_DOWN, launches a coroutine that waits 300 ms and then sends
 * DismissSearch to the view model.
 */
package app.home

import android.view.MotionEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class SearchTouchHandler(private val scope: CoroutineScope, private val viewModel: SearchViewModel): Function1<MotionEvent, Boolean> {
    override fun invoke(p1: MotionEvent): Boolean {
        when(p1.action) {
            MotionEvent.ACTION_DOWN -> {
                scope.launch {
                    delay(300)
                    viewModel.onAction(SearchEvent.DismissSearch)
                }
            }
        }
        // Returning false reports the event as not consumed, so other handlers still receive it.
        return false
    }
}
