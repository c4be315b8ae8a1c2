/*
 * Holds one composable lambda for the bottom dialog body, which shows a speed selector starting at
 * the player's current playback speed.
 */
package app.music.ui

import androidx.compose.runtime.Composable
import app.player.AudioPlayerManager
import app.ui.widget.SpeedSelectView

object BottomDialogHolder {

    // Content shown inside the animated bottom dialog
    val bottomDialogContent: @Composable androidx.compose.foundation.layout.ColumnScope.(() -> Unit) -> Unit = {
        SpeedSelectView(AudioPlayerManager.getInstance().handler.playbackSpeed, SpeedSelectAction)
    }
}
