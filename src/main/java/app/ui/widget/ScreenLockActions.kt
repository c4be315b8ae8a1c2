package app.ui.widget

import app.music.ui.ScreenLockPlayViewModel
import app.musicplay.PlayerUiEvent

/** A player event from the lock screen's controls, under the name its slider uses. */
fun ScreenLockPlayViewModel.handleAction(event: PlayerUiEvent) = processAction(event)
