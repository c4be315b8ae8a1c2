/*
 * Draws one row of a lazy list by looking up the RoomInfo at index and passing it to RoomItem
 * along with the view model that handles its actions. Before drawing, it merges changed with
 * composer checks on itemScope and index, and skips the row when those bits report no change and
 * the composer allows skipping.
 */
package app.room

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.raldanor.musicplayer.ui.room.RoomInfo

class RoomItemContent(
    private val items: SnapshotStateList<RoomInfo>,
    private val actionHandler: MyListeningRoomViewModel
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = dirty or if (composer.changed(itemScope)) 4 else 2
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }

        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // index must lie within items, or this lookup throws.
            val item = items[index]

            composer.startReplaceGroup(1301515017)
            RoomItem(item, actionHandler, composer, 72)
            composer.endReplaceGroup()
        }
    }
}
