package app.theme

import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * The Compose text pieces AppTypography builds its type scale from (fonts, families, styles):
 * they are Kotlin-only API, so AppTypography reaches them through these functions.
 */
object TypeScale {
    @JvmStatic
    fun font(resId: Int, weight: FontWeight): Font = Font(resId, weight)

    @JvmStatic
    fun family(fonts: List<Font>): FontFamily = FontFamily(fonts)

    /** The base of every style: text drawn without the extra font padding. */
    @JvmStatic
    fun base(): TextStyle = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))

    /** [base] at the given size and letter spacing (both in sp) and weight. */
    @JvmStatic
    fun style(base: TextStyle, size: Double, letterSpacing: Double, weight: FontWeight): TextStyle =
        base.merge(TextStyle(fontSize = size.sp, letterSpacing = letterSpacing.sp, fontWeight = weight))

    /** Corners rounded by the given dp, for DefaultDimens' shapes. */
    @JvmStatic
    fun corners(radius: Int): RoundedCornerShape = RoundedCornerShape(radius.dp)

    /** Only the top corners rounded by the given dp, as sheets and dialogs rising from the bottom. */
    @JvmStatic
    fun topCorners(radius: Int): RoundedCornerShape = RoundedCornerShape(topStart = radius.dp, topEnd = radius.dp)
}
