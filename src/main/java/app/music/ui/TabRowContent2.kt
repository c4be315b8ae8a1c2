/*
 * Draws one Tab for each entry in tabs and marks the tab at the pager's current page as selected.
 * Clicking a tab launches a scroll task for that tab's index on the given coroutine scope.
 */
package app.music.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Tab
import androidx.compose.runtime.Composable
import home.HomeViewModel
import kotlinx.coroutines.CoroutineScope

class TabRowContent2(
    private val tabs: List<Int>,
    private val pagerState: PagerState,
    private val coroutineScope: CoroutineScope,
    private val tabController: HomeViewModel,
) {

    @Composable
    operator fun invoke() {
        tabs.forEachIndexed { index, tab ->
            val showBadge = tabs[index] == badgeTabId
            Tab(
                selected = index == pagerState.currentPage,
                onClick = LaunchScrollTaskAction(coroutineScope, pagerState, index),
                content = { TabContent3(tab, index, pagerState, tabController, showBadge)(this) },
            )
        }
    }
}
