/*
 * Suspends until the pager finishes animating to the given page index.
 */
package personalise

import androidx.compose.foundation.pager.PagerState

internal suspend fun pagerScrollCoroutine(pagerState: PagerState, page: Int) = pagerState.animateScrollToPage(page)
