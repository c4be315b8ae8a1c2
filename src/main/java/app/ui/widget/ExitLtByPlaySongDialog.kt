/*
 * Shows a centered confirm dialog while PlayerUiState.isSettingsOpen is true, logging one
 * impression each time it appears. ExitDialogCallback handles the choice.
 */
package app.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import app.intent2.PlayerUiState
import app.dallezo.DalleZoManager
import app.util.AnalyticsEvents
import com.raldanor.musicplayer.R
import app.compose.CenterDialog

@Composable
fun ExitLtByPlaySongDialog() {
    if (PlayerUiState.isSettingsOpen.value) {
        // Runs once per appearance, because the effect leaves composition when the flag turns
        // false.
        LaunchedEffect(Unit) {
            AnalyticsEvents.instance.logEvent2("listen_together_change_list", Pair("act", "imp"))
        }
        CenterDialog(
            stringResource(R.string.the_room_will_be_dismissed), stringResource(R.string.exit_present_the_room_when_chose_a_playlist), stringResource(
                if (DalleZoManager.instance.isConnected()) R.string.choice_music_and_exit_the_room
                else R.string.choice_music
            ), null, DalleZoManager.instance.isConnected(), ExitDialogCallback, null
        )
    }
}
