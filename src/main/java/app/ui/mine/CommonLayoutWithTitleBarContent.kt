/*
 * Lays out a tab row above a horizontal pager inside a column, and both read one shared
 * PagerState. Each page's key comes from ToIntLambda. Each page's content comes from a
 * PagerPageLambda built from the tabs and title.
 */
package app.ui.mine

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.home.SearchTabs

class CommonLayoutWithTitleBarContent(
    val pagerState: PagerState,
    val tabs: List<Int>,
    val title: String
) {
    @Composable
    operator fun invoke(column: ColumnScope) {
        // Draws the tabs and pager; the compose compiler skips the group when nothing changed.
        Row {
            SearchTabs(pagerState, tabs)
        }
        HorizontalPager(
            state = pagerState,
            verticalAlignment = Alignment.Top,
            key = { ToIntLambda(it) },
            pageContent = { page -> PagerPageLambda(tabs, title)(this, page) }
        )
    }
}
