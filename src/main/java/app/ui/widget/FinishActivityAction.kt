/*
 * Finishes the given screen lock activity each time it is invoked.
 */
package app.ui.widget

import com.raldanor.musicplayer.ui.widget.ScreenLockActivity

class FinishActivityAction(private val activity: ScreenLockActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
