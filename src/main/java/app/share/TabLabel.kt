/*
 * Draws a tab's title from a string resource, styled by whether the tab is selected. A selected
 * tab uses size 18 and different weight and color constants, while an unselected tab uses size 16.
 */
package app.share

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

class TabLabel(
    val titleRes: Int,
    val selected: Boolean
) : (Any, Composer, Int) -> Unit {
    override fun invoke(tabScope: Any, composer: Composer, flags: Int) {
        // The body is skipped when the flags show no input changed and the composer allows
        // skipping.
        if ((flags and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val title = stringResource(titleRes, composer)
            val fontSize = packInt(if (selected) 18 else 16)
            val modifier = Modifier.Companion
            // Selected and unselected tabs share the same font family, so only size, weight and
            // color tell them apart.
            val fontFamily = app.theme.AppTypography.montserratFamily
            val fontWeight = if (selected) FontWeight.i else FontWeight.f
            // Unselected tabs use a packed color value of white at 60% alpha
            val color = if (selected) {
                Color.c
            } else {
                -7349874596163616768L
            }
            // tabScope is never used. Only the title, modifier, color, size, weight and family
            // come from this lambda, and every other argument is a fixed constant.
            androidx.compose.material.TextKt.b(
                title,
                modifier,
                color,
                fontSize,
                null,
                fontWeight,
                fontFamily,
                0,
                null,
                null,
                0,
                2,
                false,
                1,
                0,
                null,
                null,
                composer,
                48,
                3120,
                120720
            )
        }
    }
}
