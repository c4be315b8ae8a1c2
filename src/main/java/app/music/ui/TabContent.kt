/*
 * Draws the title label for one pager tab, coloring it by whether the tab's index matches the
 * value read from the pager state.
 */
package app.music.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.ads.packInt
import app.ads.stringResource
import app.dravovo.EditMode
import app.theme.AppTypography

/**
 * Holds the mode that names the tab, the tab's own index, and the pager state it is compared
 * against.
 */
internal class TabContent(
    private val tabLabel: EditMode,
    private val tabIndex: Int,
    private val pagerState: androidx.compose.foundation.pager.PagerState
) : Function3<androidx.compose.foundation.layout.ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: androidx.compose.foundation.layout.ColumnScope, composer: Composer, flags: Int) {
        // Skips the label when the change flags show nothing to recompose and the composer is
        // skipping.
        if ((flags and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The text comes from the mode's titleRes, sized by packInt(18) in the montserrat family;
        // each brush repeats one color at stops 0 and 1, so it paints a flat color, with alpha
        // 0x99 (153 of 255) for unselected tabs.
        androidx.compose.material.TextKt.b(
            stringResource(tabLabel.titleRes, composer), androidx.compose.foundation.layout.SizeKt.f(
                androidx.compose.foundation.layout.PaddingKt.h(Modifier, 16f, 0.0F, 2), 32f
            ), 0L, packInt(18), null, androidx.compose.ui.text.font.FontWeight.i,
            app.theme.AppTypography.montserratFamily, 0L, null, null, 0L, 0, false, 0, 0, null, TextStyle(
                // The selected tab is drawn in white, the others in translucent white
                brush = if (tabIndex == pagerState.j()) androidx.compose.ui.graphics.Brush.a_2.b(
                    0F to Color(0xFFFFFFFF),
                    1F to Color(0xFFFFFFFF)
                ) else
                    androidx.compose.ui.graphics.Brush.a_2.b(
                        0F to Color(0x99FFFFFF),
                        1F to Color(0x99FFFFFF)
                    )
            ), composer, 199728, 0, 65428
        )
    }
}
