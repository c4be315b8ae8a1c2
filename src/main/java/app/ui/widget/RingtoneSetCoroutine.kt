/*
 * Suspends while the pager animates to page index 1.
 */
package app.ui.widget

import androidx.compose.foundation.pager.PagerState

suspend fun RingtoneSetCoroutine(ringtoneSetter: PagerState) {
    ringtoneSetter.animateScrollToPage(1)
}
