/*
 * Fills a lazy grid with one unkeyed cell per share app held by a ShareAppsViewModel.
 * ShareImageGridItem draws each cell.
 */
package app.share

import androidx.compose.foundation.lazy.grid.LazyGridScope

class ShareImageGridBuilder(val state: ShareAppsViewModel, val onItemClick: (ShareAppInfo) -> Unit) : Function1<LazyGridScope, Unit> {
    override fun invoke(scope: LazyGridScope) {
        // Read once per build. The cell renderer and the content-type lookup both index into this
        // same list.
        val shareApps = state.shareApps
        val gridItem = ShareImageGridItem(shareApps, onItemClick)
        scope.items(
            count = shareApps.size,
            key = null,
            contentType = ShareImageItemLookup(shareApps, NullKeyFactory),
            itemContent = { index -> gridItem(this, index) }
        )
    }
}
