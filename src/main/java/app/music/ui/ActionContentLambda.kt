/*
 * Calls optionRow with the captured index, onClick and enabled and the given composer, passing
 * changedBits with 1 ORed in through updateChangedFlags; the incoming changed value is unused.
 */
package app.music.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class ActionContentLambda(
    private val index: Int,
    private val changedBits: Int,
    private val onClick: () -> Unit,
    private val enabled: Boolean,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        optionRow(index, updateChangedFlags(changedBits or 1), composer, onClick, enabled)
    }
}
