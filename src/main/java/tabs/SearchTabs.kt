package tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.compose.PagerTabs

/**
 * The tab row over a pager, one tab per title string id (the listening records' today, week, month
 * and year); a tap scrolls the pager there. It takes the room left in the row. [enable] is the
 * search screen's colour switch; this row always uses the theme's colours.
 */
@Composable
fun RowScope.SearchTabs(pagerState: PagerState, tabs: List<Int>, enable: Boolean = true) {
    Box(Modifier.weight(1f)) {
        PagerTabs(pagerState, tabs.map { stringResource(it) })
    }
}
