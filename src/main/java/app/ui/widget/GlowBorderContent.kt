/*
 * Re-runs GlowBorder with the captured size, colour and modifier on the given composer. Only
 * changedFlags gets its lowest bit set through updateChangedFlags, changedFlags1 is passed on
 * unchanged, and the incoming Int is ignored.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

private class GlowBorderContent(private val width: Float, private val height: Float, private val changedFlags: Int, private val changedFlags1: Int, private val borderColor: Color, private val modifier: Modifier) : (Composer?, Int?) -> Unit {
    override fun invoke(p1: Composer?, p2: Int?) {
        GlowBorder(
            width, height, updateChangedFlags(changedFlags or 1),
            changedFlags1, borderColor, p1, modifier
        )
    }
}
