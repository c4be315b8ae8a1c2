/*
 * Builds the tab row content for a pager: each entry in tabs is a string resource shown as one
 * tab, selection follows the pager's current page, and tapping a tab animates the pager to it.
 */
package app.preset

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTypography
import app.theme.currentTextStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Tab order matches page order, so the tab at position idx scrolls to page idx, launched in scope
 * because animateScrollToPage suspends.
 */
fun tabRowContent(
    tabs: List<Int>,
    pagerState: PagerState,
    scope: CoroutineScope
): @Composable () -> Unit = {
    tabs.forEachIndexed { idx, labelRes ->
        Tab(
            selected = idx == pagerState.currentPage,
            onClick = { scope.launch { pagerState.animateScrollToPage(idx) } },
        ) {
            Text(
                stringResource(labelRes),
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .padding(top = 6.dp, bottom = 6.dp),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppTypography.fontFamily,
                style = TextStyle(
                    brush = if (idx == pagerState.currentPage) {
                        // The selected tab's text uses selectedTabBrush and the others use
                        // unselectedTabBrush, so the highlight moves when currentPage changes.
                        currentTextStyle().selectedTabBrush
                    } else {
                        currentTextStyle().unselectedTabBrush
                    }
                ),
            )
        }
    }
}
