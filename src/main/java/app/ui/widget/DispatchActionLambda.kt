/*
 * Click handler that sends the Share event to the lock-screen player view model.
 */
package app.ui.widget

import app.music.ui.ScreenLockPlayViewModel
import app.musicplay.PlayerUiEvent

class DispatchActionLambda(val viewModel: ScreenLockPlayViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.handleAction(PlayerUiEvent.Share)
    }
}
