package app.music.ui

import androidx.compose.runtime.Composable
import app.musicplay.MusicPlayViewModel
import app.musicplay.UiRequest

/**
 * The player's sleep-timer dialogs, opened through its dialog state by the clock button
 * (UiRequest.ShowClockSleepDialog / ShowClockInternalDialog): the preset minutes, whose "custom"
 * entry opens the 5–180 minute wheel (its back icon returns to the presets), and the running
 * timer's countdown, whose button stops the timer.
 */
@Composable
fun SleepTimerDialogHost(viewModel: MusicPlayViewModel) {
    val state = viewModel.dialogState
    when {
        state.showClockSleepDialog -> showMinutePickerDialog { _, custom ->
            viewModel.handleAction(UiRequest.ShowClockSleepDialog(false))
            if (custom) viewModel.handleAction(UiRequest.ShowClockCustomDialog(true))
        }
        state.showClockCustomDialog -> showPageDialog(viewModel.pageSource) { _, back ->
            viewModel.handleAction(UiRequest.ShowClockCustomDialog(false))
            if (back) viewModel.handleAction(UiRequest.ShowClockSleepDialog(true))
        }
        state.showClockInternalDialog -> showClockSettingsDialog { stop ->
            val close = { _: Boolean -> viewModel.handleAction(UiRequest.ShowClockInternalDialog(false)) }
            if (stop) ClockMusicStopAction(close)() else close(false)
        }
    }
}
