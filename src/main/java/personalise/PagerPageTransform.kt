/*
 * Graphics-layer block that scales a pager page by its fractional distance from the current scroll
 * position.
 */
package personalise

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.util.lerp
import kotlin.math.abs

class PagerPageTransform(private val pagerState: PagerState, private val page: Int) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layerScope: GraphicsLayerScope) {
        val pagerState: PagerState = this.pagerState
        val page: Int = this.page
        // The accepted range is 0..pageCount inclusive; anything else throws
        // IllegalArgumentException.
        require(page >= 0 && page <= pagerState.pageCount, { "page " + page + " is not within the range 0 to " + pagerState.pageCount })
        // Example: for page 3 with currentPage 2 and offset fraction 0.25, the offset is 3 - 2 -
        // 0.25 = 0.75.
        val offset: Float = (page - pagerState.currentPage).toFloat() - pagerState.currentPageOffsetFraction
        // Pages shrink toward 90% of their size as they move away from the current position
        val interpolation: Float = lerp(0.9f, 1.0f, 1.0f - abs(offset))
        // Continuing the example, lerp(0.9, 1.0, 0.25) = 0.925. The lerp is unclamped, so beyond a
        // distance of 1 the scale drops below 0.9; a distance of 2 gives 0.8.
        layerScope.scaleX = interpolation
        layerScope.scaleY = interpolation
    }
}
