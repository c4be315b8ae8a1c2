/*
 * Composable lambda that renders ListHeader with the arguments captured at construction.
 */
package app.music.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ContentComposable(
    private val count: Int,
    private val source: PlaylistSource,
    private val onSelect: (Boolean) -> Unit,
    private val onAction: () -> Unit,
    private val changedBits: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument is unused; the stored changedBits, with bit 0x1 set, go through
        // updateChangedFlags instead.
        ListHeader(count, source, onSelect, onAction, composer, updateChangedFlags(changedBits or 0x1))
    }
}
