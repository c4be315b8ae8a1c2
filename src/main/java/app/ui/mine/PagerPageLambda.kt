/*
 * Pager page content chosen by resource ID: the page index picks an entry from pageIds, and two of
 * those IDs map to ReasonScreen and FeedbackPage(subtitle).
 */
package app.ui.mine

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import feedback.FeedbackPage

class PagerPageLambda(
    private val pageIds: List<Int>,
    private val subtitle: String
) {

    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        val composer = currentComposer
        // An index past the end of the list yields null and falls to the empty branch instead of
        // throwing.
        val pageRes = pageIds.getOrNull(page)
        when (pageRes) {
            2131952016 -> {
                // Each branch opens its own replaceable group with a distinct key, and unknown
                // pages still get an empty group, so every page keeps one group.
                composer.startReplaceableGroup(-964019965)
                ReasonScreen()
                composer.endReplaceableGroup()
            }
            2131952024 -> {
                composer.startReplaceableGroup(180202472)
                FeedbackPage(subtitle)
                composer.endReplaceableGroup()
            }
            else -> {
                composer.startReplaceableGroup(180278825)
                composer.endReplaceableGroup()
            }
        }
    }
}
