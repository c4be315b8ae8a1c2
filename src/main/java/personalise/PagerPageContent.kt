/*
 * Renders one pager page. The item at index page is drawn by StylePreviewItem inside a full-width,
 * bottom-aligned box. The box's graphics layer is scaled by PagerPageTransform according to the
 * page's distance from the current scroll position.
 */
package personalise

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import app.ui.widget.SingleChoiceItem

@Composable
fun PagerScope.PagerPageContent(
    page: Int,
    pagerState: PagerState,
    tab: PersonaliseTab,
    items: List<SingleChoiceItem>,
    onItemClick: (SingleChoiceItem) -> Unit
) {
    // The transform is remembered per pagerState and page and reads the pager during the layer
    // phase, so scrolling rescales the page without recomposing it.
    val remembered = remember(pagerState, page) { PagerPageTransform(pagerState, page) }
    Box(
        modifier = Modifier.fillMaxWidth().graphicsLayer(remembered),
        contentAlignment = Alignment.BottomCenter
    ) {
        // items.get(page) throws when page is out of range, so items must be at least as long as
        // the pager's page count.
        StylePreviewItem(tab, items.get(page), page, pagerState, onItemClick)
    }
}
