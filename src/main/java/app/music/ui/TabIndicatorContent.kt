/*
 * Draws the tab indicator for the tab at index pagerState.j(). It takes that tab's TabPosition and
 * builds a modifier chain on tabIndicatorOffset, using a horizontal padding of 24. The chain is
 * then wrapped with the size value 4, a brush and a shape, and passed to a box call with the
 * composer. The Int it is invoked with is ignored.
 */
package app.music.ui

import androidx.compose.runtime.Composer

class TabIndicatorContent(private val pagerState: androidx.compose.foundation.pager.PagerState) :
    Function3<List<Any?>, Composer, Int, Unit> {
    override fun invoke(
        tabPositions: List<Any?>,
        composer: Composer,
        ignoredFlags: Int
    ) {
        // If the index is outside tabPositions, the call throws; if the element there is not a
        // TabPosition, the cast throws ClassCastException.
        val position = tabPositions[pagerState.j()] as androidx.compose.material.TabPosition
        // The same 24f goes both to tabIndicatorOffset and to the call that wraps its result.
        val horizontalPadding = 24f
        androidx.compose.foundation.layout.BoxKt.a(
            androidx.compose.foundation.BackgroundKt.a(
                androidx.compose.foundation.layout.SizeKt.f(
                    androidx.compose.foundation.layout.SizeKt.e(
                        androidx.compose.foundation.layout.SizeKt.p(
                            tabIndicatorOffset(
                                currentTabPosition = position,
                                horizontalPadding = horizontalPadding
                            ),
                            horizontalPadding
                        )
                    ),
                    4
                ),
                androidx.compose.ui.graphics.Brush.a_2.b(
                    0f to androidx.compose.ui.graphics.Color(-4294967296L),
                    1f to androidx.compose.ui.graphics.Color(-4294967296L)
                ),
                androidx.compose.foundation.shape.RoundedCornerShapeKt.a(3),
                4
            ), composer, 0
        )
    }
}
