/*
 * A no-argument callback that sends PlayerUiEvent.Next to the ScreenLockPlayViewModel each time it
 * is invoked.
 */
package app.ui.widget

import app.music.ui.ScreenLockPlayViewModel
import app.musicplay.PlayerUiEvent

class PlayerActionInvoker(private val viewModel: ScreenLockPlayViewModel): Function0<Unit>
{
    override fun invoke() {
        viewModel.handleAction(PlayerUiEvent.Next)
    }
}
