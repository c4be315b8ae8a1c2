/*
 * Opens the music edit dialog for the current song, closes the more dialog and logs an edit event.
 */
package app.musicplay

import androidx.compose.runtime.MutableState
import app.util.AnalyticsEvents
import com.raldanor.ta.database.entity.audio.AudioInfo

/**
 * 编辑音频
 */
class EditAudioAction(
    private val audioInfoState: MutableState<AudioInfo?>,
    private val viewModel: MusicPlayViewModel,
) : () -> Unit {
    override fun invoke() {
        // When the state holds no song, nothing happens: no dialog, no close and no event.
        audioInfoState.value?.let {
            viewModel.handleAction(PlayerUiEvent.ShowMusicEditDialog(it))
            viewModel.handleAction(UiRequest.ShowMoreDialog(false))
            AnalyticsEvents.logEvent("play_action", "act" to "edit")
        }
    }
}
