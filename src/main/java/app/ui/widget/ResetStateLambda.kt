/*
 * When invoked, it sends PlayerUiEvent.Stop to the given ScreenLockPlayViewModel through
 * handleAction.
 */
package app.ui.widget

import app.music.ui.ScreenLockPlayViewModel
import app.musicplay.PlayerUiEvent

internal class ResetStateLambda(private val controller: ScreenLockPlayViewModel) : () -> Unit {
    override fun invoke() {
        controller.handleAction(PlayerUiEvent.Stop)
    }
}
