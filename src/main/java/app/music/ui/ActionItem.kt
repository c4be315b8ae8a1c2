package app.music.ui

import androidx.compose.runtime.Composable

/**
 * One row of [ActionItemsDialog] (the song's "more" menu): an icon and a title string, or, with
 * no icon/title, only its [topContent] (the menu header).
 */
data class ActionItem(
    val iconRes: Int = -1,
    val titleRes: Int = -1,
    val topContent: @Composable () -> Unit = {},
    val autoMirror: Boolean = false,
    val subtitle: String? = null,
    val showEndIcon: Boolean = false,
    val onClick: (() -> Unit)? = null
)
