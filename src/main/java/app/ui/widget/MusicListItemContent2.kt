/*
 * Builds the item lambda for a reorderable lazy list. For each index it reads the MusicPlayInfo
 * from the snapshot list and renders MusicListItemContent inside a ReorderableItem keyed by that
 * item's id.
 */
package app.ui.widget

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.raldanor.musicplayer.entity.MusicPlayInfo
import app.reorderable.ReorderableItem
import app.reorderable.ReorderableState

/**
 * index must be a valid position in list2, or the lookup throws.
 */
internal fun MusicListItemContent2(
    list2: SnapshotStateList<MusicPlayInfo>,
    reorderState: ReorderableState,
    viewModel: QueueViewModel
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val info = list2[index]
    ReorderableItem(reorderState, info.id) { isDragging ->
        MusicListItemContent(reorderState, info, viewModel, index)(this, isDragging, currentComposer, 0)
    }
}
