/*
 * When invoked, asks the given screen-lock view model to handle PlayerUiEvent.Next.
 */
package app.ui.widget

import app.musicplay.PlayerUiEvent
import app.music.ui.ScreenLockPlayViewModel

internal class ConfirmClickAction(private val viewModel: ScreenLockPlayViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.handleAction(PlayerUiEvent.Next)
    }
}
