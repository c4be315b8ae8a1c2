/*
 * Drag-reorder callback. Each move sets the reordering and unsaved-change flags, switches the sort
 * mode to custom playlist order, then moves one item in the observable audio list.
 */
package app.playlist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import org.burnoutcrew.reorderable.ItemPosition
import com.raldanor.ta.database.entity.audio.AudioInfo
import media.SortField

class PlaylistItemMoveHandler(
    private val playlistMode: MutableState<SortField>,
    private val dirtyFlag: MutableState<Boolean>,
    private val audioList: SnapshotStateList<AudioInfo>,
    private val reorderingFlag: MutableState<Boolean>
) : (ItemPosition, ItemPosition) -> Unit {

    override fun invoke(from: ItemPosition, to: ItemPosition) {
        reorderingFlag.value = true
        playlistMode.value = SortField.PLAYLIST_CUSTOMIZE
        dirtyFlag.value = true
        // The item is removed before it is inserted, so to.index counts against the shortened
        // list: moving index 1 to 3 in [a,b,c,d] gives [a,c,d] and then [a,c,d,b].
        val movedItem = audioList.removeAt(from.index)
        audioList.add(to.index, movedItem)
    }
}
