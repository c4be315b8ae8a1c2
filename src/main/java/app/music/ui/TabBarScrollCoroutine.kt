/*
 * Suspends while the pager animates to page index it, so it must be called from a coroutine.
 */
package app.music.ui

import androidx.compose.foundation.pager.PagerState

suspend fun tabBarScrollCoroutine(pagerState: PagerState, it: Int) {
    pagerState.animateScrollToPage(it)
}
