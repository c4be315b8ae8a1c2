/*
 * Composable lambda that renders ScreenLockActivity.LockScreenContent for the held activity and
 * passes it the captured change flags.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.raldanor.musicplayer.ui.widget.ScreenLockActivity

class ScreenLockContent3(
    val activity: ScreenLockActivity,
    val changedFlags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Bit 0 is ORed into the captured flags before updateChangedFlags runs, so the result does
        // not depend on the incoming changed value.
        val updatedFlags = updateChangedFlags(this.changedFlags or 1)
        ScreenLockActivity.LockScreenContent(
            activity,
            composer,
            updatedFlags
        )
    }
}
