/*
 * Wraps the given ScreenLockActivity's finish call as a no-argument callback.
 */
package app.ui.widget

import com.raldanor.musicplayer.ui.widget.ScreenLockActivity

class FinishActivityAction2(private val activity: ScreenLockActivity) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
