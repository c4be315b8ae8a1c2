/*
 * Draws one lazy list item as an ItemCard, with the item's selection state taken from the
 * ListViewModel.
 */
package app.room

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import app.music.ui.UIAudioInfo as DorreRixData

internal class RoomItemComposable(
    private val items: List<DorreRixData>,
    private val itemContent: ListViewModel,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // When the caller's flags carry nothing for scope or index, the composer is asked whether
        // that value changed.
        if (changed and 0x6 == 0) dirty = dirty or if (composer.changed(scope)) 0x4 else 0x2
        if (changed and 0x30 == 0) dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        // Skips only when both scope and index are marked unchanged, bit 0x80 is set, bit 0x1 is
        // clear and the composer allows skipping.
        if (dirty and 0x93 == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val item = items[index]
            composer.startReplaceableGroup(0x12f2987)
            ItemCard(item, itemContent.isSongSelected(item), AddRoomLambda(itemContent), composer, 0x8)
            composer.endReplaceableGroup()
        }
    }
}
