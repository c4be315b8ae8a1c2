/*
 * Wraps textSizeControls as a (Composer, Int) callback, passing the stored flags with bit 1 set
 * and ignoring the incoming changed value.
 */
package app.music.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class DialogContentWrapper(private val flags: Int, private val onSelect: (Int) -> Unit) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        textSizeControls(onSelect, composer, updateChangedFlags(flags or 1))
    }
}
