/*
 * Draws the tab row's selection indicator by reading the selected index from TabState, taking that
 * tab's TabPosition and building one Box. The Box's modifier chain starts at tabIndicatorOffset
 * and ends with the theme's tabIndicator colour and a rounded shape.
 */
package app.music.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composer
import app.compose.tabIndicatorOffset
import app.state.TabState
import app.theme.currentTextStyle as appColors
import kotlin.jvm.internal.Lambda

class TabIndicator(private val tabState: TabState) : Lambda<Unit>(3), Function3<List<TabPosition>, Composer, Int, Unit> {

    override fun invoke(tabPositions: List<TabPosition>, composer: Composer, index: Int) {
        val selectedIndex = tabState.selectedIndex()
        // selectedIndex must lie within tabPositions; any other value throws
        // IndexOutOfBoundsException before anything is drawn.
        val requiredSize = tabPositions[selectedIndex]
        // The same 24f goes to tabIndicatorOffset and to the size call wrapped around it.
        val lightSourceWidth = 24f
        // Indicator box under the selected tab, filled with the theme's indicator colour
        Box(
            androidx.compose.foundation.BackgroundKt.a(
                androidx.compose.foundation.layout.SizeKt.f(
                    androidx.compose.foundation.layout.SizeKt.e(
                        androidx.compose.foundation.layout.SizeKt.p(
                            requiredSize.tabIndicatorOffset(lightSourceWidth),
                            lightSourceWidth
                        )
                    ),
                    4f
                ),
                appColors(composer).tabIndicator,
                androidx.compose.foundation.shape.RoundedCornerShapeKt.a(3),
                4
            ),
            composer,
            0
        )
    }
}
