/*
 * Fills a lazy grid with one cell per entry in the given snapshot list. ShareMusicGridItem draws
 * each cell, and content types come from NullContentTypeFactory.
 */
package app.share

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.snapshots.SnapshotStateList

class ShareMusicGridBuilder(val items: SnapshotStateList<ShareAppInfo>, val onItemClick: (ShareAppInfo) -> Unit) : Function1<LazyGridScope, Unit> {
    override fun invoke(scope: LazyGridScope) {
        val gridItem = ShareMusicGridItem(items, onItemClick)
        // With a null key, cells are identified by position, so inserting at the front shifts
        // every later cell's identity.
        scope.items(
            count = items.size,
            key = null,
            contentType = ShareMusicItemLookup(items, NullContentTypeFactory),
            itemContent = { index -> gridItem(this, index) }
        )
    }
}
