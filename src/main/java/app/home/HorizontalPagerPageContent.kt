package app.home

import androidx.compose.runtime.i_2
import f0.l0_2

class HorizontalPagerPageContent(private val viewModel: RecommendViewModel) : (l0_2, Int, i_2, Int) -> Unit {
    override fun invoke(
        pagerScope: l0_2,
        page: Int,
        composer: i_2,
        changed: Int
    ) {
        // page must stay below pendingItems.size, or the lookup throws.
        songCard(
            item = viewModel.pendingItems[page],
            composer,
            0
        )
    }
}
