package app.music.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import app.britevia.LyricsDesktopController
import app.musicplay.MusicPlayViewModel

/*
 * The names the lyrics sync sheet (SyncAdjustDialog) calls that stand nowhere else: its buttons'
 * press-scale tap and the desk-lyrics switch's turn-off through the player.
 */

/** A tap target that shrinks a little while pressed, without the ripple. */
internal fun Modifier.clickableWithScale(onClick: () -> Unit): Modifier = composed {
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    scale(if (pressed) 0.9f else 1f).clickable(interaction, null, onClick = onClick)
}

/** Turning the desk lyrics off from the player's sheets. */
internal fun MusicPlayViewModel.closeLyricsDesktop() = LyricsDesktopController.hideLyrics()
