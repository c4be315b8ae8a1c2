package app.ui.mine

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import app.home.SearchTabs
import app.util.AnalyticsEvents
import feedback.FeedbackPage

/*
 * The help and feedback page (RateSectionContent, route help_feedback_page/{from}): what it uses under
 * its own names. HelpPager is the plain form of CommonLayoutWithTitleBarContent and PagerPageLambda,
 * the page's tab row and pager in compiled (Composer-passing) form.
 */

/** The tab row over the pager: the FAQ (the questions, ReasonScreen) and the feedback form. */
@Composable
fun ColumnScope.HelpPager(pagerState: PagerState, tabs: List<Int>, title: String) {
    Row {
        SearchTabs(pagerState, tabs)
    }
    HorizontalPager(state = pagerState, verticalAlignment = Alignment.Top, key = { ToIntLambda(it) }) { page ->
        // An out-of-range page or an unknown title draws nothing.
        when (tabs.getOrNull(page)) {
            2131952016 -> ReasonScreen()
            2131952024 -> FeedbackPage(title)
        }
    }
}

/** Logs each tab of the page as it comes into view ("faq" or "feedback"). */
suspend fun rateSectionEffect(pagerState: PagerState) {
    snapshotFlow { pagerState.currentPage }.collect { page ->
        AnalyticsEvents.logEvent("help_page_show", "tab" to if (page == 0) "faq" else "feedback")
    }
}
