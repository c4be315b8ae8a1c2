package app.ui.widget

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import app.compose.rippleClickable

/**
 * The add-to-playlist row's click: a hollow click (the "new playlist" entry) shows no ripple,
 * the playlist rows show the usual one.
 */
fun Modifier.rippleClickable(isHollowClick: Boolean, onClick: () -> Unit): Modifier =
    if (isHollowClick) clickable(interactionSource = null, indication = null, onClick = onClick)
    else rippleClickable(onClick = onClick)

/** The click of a row of the add-to-playlist dialog (PlaylistItemContent's name for it). */
typealias PlaylistItemClick = PlaylistSelectHandler
