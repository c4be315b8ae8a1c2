/*
 * Composable body that draws the recommendation pager. Its page count comes from RecommendListSize
 * on the view model, with 16 dp start padding and 52 dp end content padding. Each page is drawn by
 * HorizontalPagerPageContent.
 */
package app.home

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class RecommendScaffold(private val viewModel: RecommendViewModel): Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Skips when the flags masked with 11 equal 2 and the composer is skipping.
        if (p2 and 11 == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            PagerScaffold(rememberPagerState(pageCount = RecommendListSize(viewModel)), modifier = Modifier.padding(start = 16.dp), contentPadding = PaddingValues(end = 52.dp), content = composableLambda(p1, 1337920437, true, HorizontalPagerPageContent(viewModel)))
        }
    }
}
