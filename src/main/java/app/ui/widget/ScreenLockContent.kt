/*
 * Composable lambda that calls the activity's ShowTitle with the captured text and view model. It
 * passes the captured change flags, with the lowest bit set, through updateChangedFlags and
 * ignores the changedDefault argument it receives.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.music.ui.ScreenLockPlayViewModel
import com.raldanor.musicplayer.ui.widget.ScreenLockActivity

class ScreenLockContent(
    private val activity: ScreenLockActivity,
    private val text: String,
    private val viewModel: ScreenLockPlayViewModel,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedDefault: Int) {
        activity.ShowTitle(text, viewModel, composer, updateChangedFlags(changed or 0x1))
    }
}
