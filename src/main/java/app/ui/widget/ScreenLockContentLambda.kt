/*
 * A composable content lambda that draws ScreenLockActivity.PlayControls for the activity and its
 * lock-screen view model. It ignores the changed value it is given and instead passes the captured
 * changedFlags, with bit 1 ORed in, through updateChangedFlags.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.music.ui.ScreenLockPlayViewModel
import com.raldanor.musicplayer.ui.widget.ScreenLockActivity

class ScreenLockContentLambda(
    private val activity: ScreenLockActivity,
    private val lockState: ScreenLockPlayViewModel,
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val updated = updateChangedFlags(changedFlags or 1)
        ScreenLockActivity.PlayControls(activity, lockState, composer, updated)
    }
}
