/*
 * Display settings for a widget option. A span above 1 makes MusicPlayWidgetInfo default to full
 * span.
 */
package app.widget.musicplay

import androidx.annotation.DrawableRes
import androidx.compose.ui.unit.Dp

data class MusicPlayWidgetModelStyle(
        val span: Int,
        @DrawableRes val drawResId: Int,
        val title: String?,
        val paddingTop: Dp,
        val enableDisplay: Boolean = true
)
