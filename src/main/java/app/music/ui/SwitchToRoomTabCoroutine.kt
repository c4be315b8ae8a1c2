/*
 * Scrolls the pager to the given tab without animation, and only after that sets the shared home
 * list index to the room tab index.
 */
package app.music.ui

import androidx.compose.foundation.pager.PagerState
import app.intent2.HomePagerRouter
import app.home.HomeViewModel

internal class SwitchToRoomTabCoroutine(
    private val pagerState: PagerState,
    private val tabIndex: Int
) {
    suspend fun run() {
        pagerState.scrollToPage(tabIndex)
        HomePagerRouter.listIndexState.value = HomeViewModel.roomTabIndex
    }
}
