/*
 * A composable lambda that redraws OptionItem with its captured label, enabled state and click
 * action, passing the stored changedFlags with bit 1 set through updateChangedFlags.
 */
package app.share

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ShareToggleContent(
    val label: String,
    val enabled: Boolean,
    val onClick: () -> Unit,
    val changedFlags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        val changed = updateChangedFlags(changedFlags or 1)
        OptionItem(label, enabled, onClick, composer, changed)
    }
}
