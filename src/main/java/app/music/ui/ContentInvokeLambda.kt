/*
 * Calls SyncAdjustItem with the captured row scope, selectedIndex, itemCount and onAction and the
 * given composer, passing changedBits with 1 ORed in through updateChangedFlags; its own changed
 * argument is ignored.
 */
package app.music.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class ContentInvokeLambda(
    private val layoutState: androidx.compose.foundation.layout.RowScope,
    private val selectedIndex: Int,
    private val itemCount: Int,
    private val onAction: () -> Unit,
    private val changedBits: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        SyncAdjustItem(layoutState, selectedIndex, itemCount, onAction, composer, updateChangedFlags(changedBits or 1))
    }
}
