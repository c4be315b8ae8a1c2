/*
 * Wraps a stored changed-flags value as a composer lambda that calls LanguageSelector with bit 1
 * added, ignoring the flags passed in.
 */
package app.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ChangedFlagsContent(val changedFlags: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, unchanged: Int) {
        LanguageSelector(composer, updateChangedFlags(changedFlags or 1))
    }
}
