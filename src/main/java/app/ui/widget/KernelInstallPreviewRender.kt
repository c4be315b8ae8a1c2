/*
 * A composable lambda that calls timeLabel again with its captured value and flags, using the
 * caller's composer and ignoring the changed argument.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class KernelInstallPreviewRender(
    private val changedFlags: Int,
    private val defaultFlags: Int,
    private val value: Long
): Function2<Composer, Int, Unit>
{
    override fun invoke(composer: Composer, changed: Int) {
        // The lowest bit is set on the captured changed flags before updateChangedFlags adjusts
        // them.
        timeLabel(value, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
    }
}
