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
import app.compose.getLocalizedString
import app.musicplay.MusicPlayViewModel
import app.util.toast
import com.raldanor.musicplayer.R

/*
 * The names the lyrics sync sheet (SyncAdjustDialog) calls that stand nowhere else: its buttons'
 * press-scale tap, the desk-lyrics switch's turn-off through the player, and R8's merged toast.
 */

/** A tap target that shrinks a little while pressed, without the ripple. */
internal fun Modifier.clickableWithScale(onClick: () -> Unit): Modifier = composed {
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    scale(if (pressed) 0.9f else 1f).clickable(interaction, null, onClick = onClick)
}

/** Turning the desk lyrics off from the player's sheets. */
internal fun MusicPlayViewModel.closeLyricsDesktop() = LyricsDesktopController.hideLyrics()

internal object ComposeUiNodes {
    /**
     * R8's merged toast of the sheet's desk-lyrics switch when it is turned on (the desk lyrics
     * themselves open behind their reward gate, ToggleBriteViaAction). Its text is not in the
     * first commit, so it names the switch.
     */
    fun pkgToast() = toast(getLocalizedString(R.string.desk_lyrics), true)
}
