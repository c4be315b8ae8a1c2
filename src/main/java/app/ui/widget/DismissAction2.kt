/*
 * Wraps a view model as a no-argument function that sends it a Stop event.
 */
package app.ui.widget

import app.music.ui.ScreenLockPlayViewModel
import app.musicplay.PlayerUiEvent

class DismissAction2(val viewModel: ScreenLockPlayViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.handleAction(PlayerUiEvent.Stop)
    }
}
