package app.compose

import androidx.compose.runtime.i_2
import app.theme.AppTypography
import o0.l4_2

class TitleText(
    private val text: String?,
    private val color: Long,
    private val fontSize: Long
) : (i_2, Int) -> Unit {
    override fun invoke(composer: i_2, int: Int) {
        if ((int and 0xb) == 2 && composer.j()) {
            composer.B()
        } else {
            val value = text
            if (value != null) {
                val family = AppTypography.montserratFamily
                l4_2.b(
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
