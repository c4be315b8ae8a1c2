/*
 * Returns a coroutine block that animates pagerState to targetPage; nothing scrolls until a scope
 * launches it.
 */
package app.music.ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

fun scrollToTab(pagerState: PagerState, targetPage: Int): suspend CoroutineScope.() -> Unit = {
    pagerState.animateScrollToPage(targetPage)
}
