/*
 * Invoking this no-argument callback sends PlayerUiEvent.Previous to the given view model's
 * handleAction.
 */
package app.ui.widget

import app.music.ui.ScreenLockPlayViewModel
import app.musicplay.PlayerUiEvent

class DispatchDefaultEventAction(private val viewModel: ScreenLockPlayViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.handleAction(PlayerUiEvent.Previous)
    }
}
