/*
 * Fills a LazyListScope with one row per AudioInfo and wraps each row in ReorderableItem so it can
 * be dragged. Row keys and content types come from mapper objects built over the same list. As a
 * result, the item count, the keys, the content types and the row lookup all index one list by
 * position.
 */
package app.playlist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState
import com.raldanor.ta.database.entity.audio.AudioInfo

class AudioListLazyContent(
    private val audioList: List<AudioInfo>,
    private val onItemClick: ReorderableLazyListState
) :
    (LazyListScope) -> Unit {
    override operator fun invoke(lazyListScope: LazyListScope) {
        // count equals audioList.size, so every index passed to the item lambda is valid for
        // audioList[intValue].
        lazyListScope.items(
            count = audioList.size,
            key = ItemTransformMapper(
                audioList,
                AudioInfoIdentity
            ),
            contentType = ItemTransformMapperB(
                audioList,
                NullLambda
            )
        ) { intValue ->
            val item = audioList[intValue]
            // The same ReorderableLazyListState drives both the reorder wrapper and the row content.
            ReorderableItem(
                onItemClick,
                item,
                defaultDraggingModifier = Modifier,
                content = PlaylistItemRow(
                    item,
                    onItemClick
                )
            )
        }
    }
}
