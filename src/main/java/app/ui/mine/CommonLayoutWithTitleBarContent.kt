package app.ui.mine

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import app.home.SearchTabs

class CommonLayoutWithTitleBarContent(
    val pagerState: PagerState,
    val tabs: List<Int>,
    val title: String
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(p1: ColumnScope, p2: Composer, p3: Int) {
        // Draws the tabs and pager unless the change flags report no change and the composer can
        // skip; then the whole group is skipped.
        if ((p3 and 0x51) != 16 || !p2.skipping) {
            Row {
                SearchTabs(pagerState, tabs)
            }
            HorizontalPager(
                state = pagerState,
                verticalAlignment = Alignment.Top,
                key = ToIntLambda,
                pageContent = androidx.compose.runtime.internal.ComposableLambdaKt.b(-253807980, true, PagerPageLambda(tabs, title), p2)
            )
        } else {
            p2.skipToGroupEnd()
        }
    }
}
