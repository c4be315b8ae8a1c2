package app.share

import androidx.compose.ui.graphics.Color

/**
 * One card style of the song-share page: its id (the card layout it draws, and the name the share
 * events report), its preview picture, the page colour behind it and the preview's offset.
 */
data class ShareCardInfo(
    val id: Int,
    val previewRes: Int,
    val bgColor: Color,
    val offsetX: Int,
    val offsetY: Int,
) {
    val type: Int get() = id
    val title: Int get() = id
}
