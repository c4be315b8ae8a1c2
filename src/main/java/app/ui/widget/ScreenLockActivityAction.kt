/*
 * On each call, looks up the player view model from the screen-lock activity and dispatches a
 * Share event to it.
 */
package app.ui.widget

import com.raldanor.musicplayer.ui.widget.ScreenLockActivity
import app.musicplay.PlayerUiEvent

class ScreenLockActivityAction(private val activity: ScreenLockActivity) : Function0<Unit> {
    override operator fun invoke() {
        ScreenLockActivity.getPlayerViewModel(activity).dispatch(PlayerUiEvent.Share)
    }
}
