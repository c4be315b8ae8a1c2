package app.ui.widget

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The default instance is hidden, with empty content, icon -1 and no colour or brush.
 */
data class AppToastState(
    val show: Boolean = false,
    val content: String = "",
    @DrawableRes val icon: Int = -1,
    val color: Color? = null,
    val brush: Brush? = null,
)

/** The banner's text, icon and text colour (StatusBanner reads them under these names). */
val AppToastState.text: String get() = content
val AppToastState.iconRes: Int get() = icon
val AppToastState.textColor: Color? get() = color
