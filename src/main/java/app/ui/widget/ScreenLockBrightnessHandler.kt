/*
 * Forwards each float it receives to the lock screen activity's view model as a seek event.
 */
package app.ui.widget

import com.raldanor.musicplayer.ui.widget.ScreenLockActivity
import app.musicplay.PlayerUiEvent

class ScreenLockBrightnessHandler(private val activity: ScreenLockActivity) : Function1<Float, Unit> {
    override fun invoke(it: Float) {
        activity.viewModel.dispatch(PlayerUiEvent.SeekAction(it))
    }
}
