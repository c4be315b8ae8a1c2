/*
 * Waits 300 ms, then moves the pager to page 1; a null pager skips the scroll.
 */
package app.musicplay

import kotlinx.coroutines.delay

suspend fun dialogDismissDelay(scrollState: androidx.compose.foundation.pager.PagerState?) {
    delay(300L)
    scrollState?.scrollToPage(1)
}
