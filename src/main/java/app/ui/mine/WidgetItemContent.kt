/*
 * Supplies the per-row content for a lazy list. For each index it either skips when nothing
 * changed or draws a ReasonRow for that entry of the snapshot list.
 */
package app.ui.mine

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class WidgetItemContent(
    val entries: SnapshotStateList<Triple<Int, MutableState<Boolean>, List<Pair<Int, String>>>>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(`this$items`: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var p0 = changed
        // When bits 0x70 of changed are empty, the composer is asked about index: 32 means
        // changed, 16 means the same.
        if ((changed and 0x70) == 0) {
            p0 = p0 or if (composer.changed(index)) 32 else 16
        }
        if (((p0 and 0x2D1) == 0x90) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // entries[index] needs index within the list. The passed flags are index's bits moved
            // down plus 0x40, so 32 gives 0x44 and 16 gives 0x42.
            ReasonRow(
                index = index,
                pair = entries[index],
                composer = composer,
                default = 0x40 or ((p0 shr 3) and 14)
            )
        }
    }
}
