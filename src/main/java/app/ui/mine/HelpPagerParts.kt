package app.ui.mine

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import app.util.AnalyticsEvents

/*
 * The help and feedback page (RateSectionContent, route help_feedback_page/{from}): what it uses under
 * its own names.
 */

/** Logs each tab of the page as it comes into view ("faq" or "feedback"). */
suspend fun rateSectionEffect(pagerState: PagerState) {
    snapshotFlow { pagerState.currentPage }.collect { page ->
        AnalyticsEvents.logEvent("help_page_show", "tab" to if (page == 0) "faq" else "feedback")
    }
}
