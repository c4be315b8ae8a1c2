/*
 * Holds every MusicSlider argument so the call can be replayed through the (Composer, Int) -> Unit
 * restart signature that Compose uses.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.server.l_2

class ComposeRecomposeWrapper(val enabled: Boolean, val strokeWidth: Float, val stops: List<Float>, val colors: StateFactory, val radius: Float, val border: l_2, val modifier: Modifier, val fontSize: Float, val text: String, val changedFlags: Int, val changedFlagsSecondary: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flagValue: Int) {
        // The low bit is forced on before updateChangedFlags, and the incoming flagValue is not
        // used.
        val updatedFlags = updateChangedFlags(changedFlags or 0x00000001)
        // The secondary flags pass through unchanged.
        MusicSliderDefaults.MusicSlider(enabled, strokeWidth, stops, colors, radius, border, modifier, fontSize, text, composer, updatedFlags, changedFlagsSecondary)
    }
}
