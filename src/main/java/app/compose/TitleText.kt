/*
 * Composable lambda that draws the text through TextKt.b with the given color, font size and
 * montserratFamily. When int masked with 0xb equals 2 and composer.j() returns true, only
 * composer.B() runs.
 */
package app.compose

import androidx.compose.runtime.Composer
import app.theme.AppTypography
import androidx.compose.material.TextKt

class TitleText(
    private val text: String?,
    private val color: Long,
    private val fontSize: Long
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, int: Int) {
        if ((int and 0xb) == 2 && composer.j()) {
            composer.B()
        } else {
            val value = text
            // A null text skips the TextKt.b call entirely, so nothing is drawn in its place.
            if (value != null) {
                val family = app.theme.AppTypography.montserratFamily
                TextKt.b(
                    value, null, color, fontSize,
                    null, null, family,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    0,
                    130994
                )
            }
        }
    }
}
