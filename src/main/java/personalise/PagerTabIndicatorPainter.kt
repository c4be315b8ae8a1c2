/*
 * Draws the selection indicator for the personalise tab row. The indicator's placement comes from
 * tabIndicatorOffset applied to the tab of the pager's current page, so it follows the selected
 * page.
 */
package personalise

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.e
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.layout.p
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import common.tabIndicatorOffset

class PagerTabIndicatorPainter(private val pagerState: PagerState) : (List<TabPosition>, Composer, Int) -> Unit {
    override fun invoke(tabPositions: List<TabPosition>, composer: Composer, changed: Int) {
        // The tabPositions list is indexed by currentPage, so it needs an entry for every page the
        // pager can reach. The background combines a Brush.b built from two stops with the same
        // color value and a RoundedCornerShape with 3.dp corners.
        androidx.compose.foundation.layout.BoxKt.a(
            tabIndicatorOffset(tabPositions[pagerState.currentPage], 24.dp)
                .p(24.dp)
                .e()
                .f(4.dp)
                .background(
                    Brush.b(
                        0.0f to Color((-4294967296L).toULong()),
                        1.0f to Color((-4294967296L).toULong())
                    ),
                    RoundedCornerShape(3.dp)
                ),
            composer,
            0
        )
    }
}
