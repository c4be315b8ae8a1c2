/*
 * Fills a lazy list with one row per entry of the view model's play queue, each rendered by
 * MusicListItemContent with the reorder state.
 */
package app.ui.widget

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import reorder.ReorderState

class MusicListBuilder(
    private val viewModel: PlayingListViewModel,
    private val itemActions: ReorderState
) :
    Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        val items = viewModel.playQueue

        scope.items(
            items = items,
            key = { item -> item.songId },
            itemContent = { item -> MusicListItemContent(item, itemActions, viewModel) }
        )
    }
}
