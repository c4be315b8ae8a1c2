/*
 * Keeps at most one pending page advance, held in shared state so that each new call replaces the
 * earlier job.
 */
package subscribe

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * cancels the previous scroll job and scrolls to the next page after 3 seconds
 */
fun AutoScrollPagerEffect(
    pagerState: PagerState, scrollJob: MutableState<Job?>,
    scope: CoroutineScope
) {
    // On the last page nothing is scheduled, and any pending job is left running.
    if (!pagerState.canScrollForward) {
        return
    }
    scrollJob.value?.cancel()
    val job = scope.launch(start = CoroutineStart.DEFAULT) {
        delay(3000L)
        // The page is read after the delay, so from page 2 it scrolls to page 3.
        pagerState.animateScrollToPage(pagerState.currentPage + 1)
    }
    scrollJob.value = job
}
