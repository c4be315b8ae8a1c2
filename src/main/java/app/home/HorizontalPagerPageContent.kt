/*
 * Draws a single pager page as a song card for the view model's pending item at that page index.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.foundation.pager.PagerScope

class HorizontalPagerPageContent(private val viewModel: RecommendViewModel) : (PagerScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        pagerScope: PagerScope,
        page: Int,
        composer: Composer,
        changed: Int
    ) {
        // page must be a valid index of pendingItems, whose size RecommendListSize returns.
        songCard(
            item = viewModel.pendingItems[page],
            composer,
            0
        )
    }
}
