package app.music.ui

import androidx.compose.runtime.Composable
import app.musicplay.MusicPlayViewModel
import app.musicplay.UiRequest

/**
 * The player's sleep-timer dialogs, opened through its dialog state by the clock button
 * (openSleepTimer): with no timer running, the preset minutes (UiRequest.ShowClockInternalDialog),
 * whose "custom" entry opens the 5–180 minute wheel (its back icon returns to the presets); while a
 * timer runs, its countdown (UiRequest.ShowClockSleepDialog), whose button stops the timer. The
 * first commit's SleepTimerToggle opens the sleep dialog while its running-timer flag is set.
 */
@Composable
fun SleepTimerDialogHost(viewModel: MusicPlayViewModel) {
    val state = viewModel.dialogState
    when {
        state.showClockInternalDialog -> showMinutePickerDialog { _, custom ->
            viewModel.handleAction(UiRequest.ShowClockInternalDialog(false))
            if (custom) viewModel.handleAction(UiRequest.ShowClockCustomDialog(true))
        }
        state.showClockCustomDialog -> showPageDialog(viewModel.pageSource) { _, back ->
            viewModel.handleAction(UiRequest.ShowClockCustomDialog(false))
            if (back) viewModel.handleAction(UiRequest.ShowClockInternalDialog(true))
        }
        state.showClockSleepDialog -> showClockSettingsDialog { stop ->
            val close = { _: Boolean -> viewModel.handleAction(UiRequest.ShowClockSleepDialog(false)) }
            if (stop) ClockMusicStopAction(close)() else close(false)
        }
    }
}
