/*
 * Each invoke sends PlayerUiEvent.Previous to viewModel.handleAction and does nothing else.
 */
package app.ui.widget

import app.musicplay.PlayerUiEvent
import app.music.ui.ScreenLockPlayViewModel

class StopRequestAction(
    val viewModel: ScreenLockPlayViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.handleAction(PlayerUiEvent.Previous)
    }
}
