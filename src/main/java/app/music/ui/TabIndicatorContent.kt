package app.music.ui

import androidx.compose.runtime.Composer

class TabIndicatorContent(private val pagerState: f0.q0_2) :
    Function3<List<Any?>, Composer, Int, Unit> {
    override fun invoke(
        tabPositions: List<Any?>,
        composer: Composer,
        ignoredFlags: Int
    ) {
        // The indicator follows the pager's current page; an index past tabPositions throws.
        val position = tabPositions[pagerState.j()] as o0.e3_2
        // The same padding goes into the tab offset and around the indicator.
        val horizontalPadding = 24f
        // Both gradient stops use one color, so the indicator looks like a solid fill.
        c0.f_2.a(
            androidx.compose.foundation.a_2.a(
                androidx.compose.foundation.layout.f_2.f(
                    androidx.compose.foundation.layout.f_2.e(
                        androidx.compose.foundation.layout.f_2.p(
                            tabIndicatorOffset(
                                currentTabPosition = position,
                                horizontalPadding = horizontalPadding
                            ),
                            horizontalPadding
                        )
                    ),
                    4
                ),
                j1.k0_2.a_2.b(
                    0f to j1.p0_2(-4294967296L),
                    1f to j1.p0_2(-4294967296L)
                ),
                i0.g_2.a(3),
                4
            ), composer, 0
        )
    }
}
