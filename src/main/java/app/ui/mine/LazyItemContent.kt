/*
 * Draws one row of the records list inside a lazy column by passing the entry at the given index,
 * plus the shared RecordsListState, to ConvertItemRow.
 */
package app.ui.mine

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class LazyItemContent(private val state: RecordsListState) : Function4<LazyItemScope, Int, Composer?, Int, Unit> {
    override fun invoke(itemsIndexed: LazyItemScope, index: Int, composer: Composer?, changed: Int) {
        val dirty: Int
        // When the caller's changed flags carry nothing for index, the composer is asked whether
        // index changed, and the answer is merged into dirty.
        if ((changed and 112) == 0) {
            dirty = changed or (if (composer!!.changed(index)) 32 else 16)
        } else {
            dirty = changed
        }
        // Skip recomposition when the index is unchanged and the composer allows skipping
        if ((dirty and 721) == 144 && composer!!.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The index must lie within state.items, or this list access throws.
        ConvertItemRow(state.items[index], state, composer, 72)
    }
}
