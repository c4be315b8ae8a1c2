package app.config

import androidx.compose.ui.graphics.Color

/** CIE XYZ (D65, Y in 0..100) to an ARGB int, for the theme's gray levels. */
internal object XyzConversions {
    fun argbFromXyz(x: Float, y: Float, z: Float): Int =
        androidx.core.graphics.ColorUtils.XYZToColor(x.toDouble(), y.toDouble(), z.toDouble())
}

/** A Compose colour packed in a Long (Color.value): its alpha, and the colour with another alpha. */
internal object PackedColors {
    fun alpha(color: Long): Float = Color(color.toULong()).alpha

    fun withAlpha(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}
