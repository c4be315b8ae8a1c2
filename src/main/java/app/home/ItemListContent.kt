/*
 * A hand-written Compose lambda that draws each string in list as a one-line chip with a rounded
 * border, and calls itemClick with that string when the chip is tapped. invoke reads the changed
 * flags and skips the whole group when nothing needs redrawing.
 */
package app.home

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ads.clearColorFilter
import app.ads.packInt
import app.ads.withColorFilter
import app.compose.rippleClickable
import app.theme.AppTypography
import app.theme.currentTextStyle

internal class ItemListContent(
    private val list: List<String>,
    private val itemClick: (String) -> Unit,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Draws unless the flags masked with 11 equal 2 and the composer allows skipping; in that
        // case skipToGroupEnd keeps the previous output.
        if ((changed and 11) != 2 || !composer.skipping) {
            list.forEach { item ->
                val mod = Modifier.clearColorFilter(RoundedCornerShape(24.dp))
                    .withColorFilter()
                    .border(
                        1.dp,
                        currentTextStyle().lineColor.copy(alpha = 0.4f),
                        RoundedCornerShape(24.dp),
                    ).rippleClickable(
                        onClick = { itemClick(item) },
                    )
                // Long items are cut to one line with an ellipsis. The padding sits inside the
                // border because it is applied after it.
                Text(
                    item,
                    mod
                        .padding(
                            horizontal = 16.dp,
                            vertical = 8.dp,
                        ),
                    color = currentTextStyle().textColor,
                    fontSize = 12.packInt(),
                    fontFamily = app.theme.AppTypography.montserratFamily,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
