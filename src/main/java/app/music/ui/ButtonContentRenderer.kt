/*
 * Recompose callback that redraws a LyricLine with the enabled state, selection, label, icon and
 * four padding values captured at construction.
 */
package app.music.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ButtonContentRenderer(val enabled: Boolean, val selected: Boolean, val label: String, val iconRes: Int, val paddingStart: Float, val paddingTop: Float, val paddingEnd: Float, val paddingBottom: Float, val changedFlags: Int, val repeatFlags: Int) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed value is ignored. The captured flags get bit 0 set before
        // updateChangedFlags, and repeatFlags is passed as is.
        LyricLine(enabled, selected, label, iconRes, paddingStart, paddingTop, paddingEnd, paddingBottom, composer, updateChangedFlags(changedFlags or 1), repeatFlags)
    }

}
