/*
 * Composable body of a tab row that draws one Tab per edit mode. A tab is selected when its index
 * equals the pager's current page. Each tab's click handler is built from the scope, the pager
 * state and that index, and its content is built from the item, the index and the pager state.
 */
package app.music.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Tab
import androidx.compose.runtime.Composable
import app.dravovo.EditMode
import kotlinx.coroutines.CoroutineScope

internal class TabRowContent(
    private val items: List<EditMode>,
    private val pagerState: PagerState,
    private val scope: CoroutineScope
) {
    @Composable
    operator fun invoke() {
        items.forEachIndexed { index, item ->
            Tab(
                selected = index == pagerState.currentPage,
                onClick = ScopeLaunchAction(scope = scope, pagerState = pagerState, page = index),
                content = TabContent(
                    item = item,
                    index = index,
                    pagerState = pagerState
                )
            )
        }
    }
}
