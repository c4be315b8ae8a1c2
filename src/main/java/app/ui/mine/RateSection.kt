/*
 * Shows a two-page FAQ and feedback pager under an app bar titled with the rate dialog title.
 * rateSectionEffect gets the pager state once when the composable first appears, not on
 * recomposition, and CommonLayoutWithTitleBarContent builds the pages.
 */
package app.ui.mine

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.compose.NavigationHelper
import com.raldanor.musicplayer.R

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RateSectionContent(from: String) {
    val titles = remember { listOf(R.string.help_faq, R.string.help_feedback) }
    // Opened from the rating entry, the second page is shown first
    val pagerState = rememberPagerState(initialPage = if (from == "rate") 1 else 0) { titles.size }
    LaunchedEffect(Unit) {
        rateSectionEffect(pagerState)
    }
    AppBar(R.string.rate_dialog_title, NavigationHelper.navController.get()) {
        CommonLayoutWithTitleBarContent(pagerState, titles, from)(this)
    }
}
