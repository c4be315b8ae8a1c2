/*
 * Fills the playlist screen's lazy list with a leading placeholder item and one row per entry of
 * the view model's adList. A trailing loading item is added only when isShown() returns true.
 */
package app.playlist

import androidx.compose.foundation.lazy.LazyListScope
import app.ui.widget.isShown

class PlaylistLazyListBuilder(
    private val viewModel: PlaylistViewModel
) : (LazyListScope) -> Unit {

    override fun invoke(configure: LazyListScope) {

        configure.item {
            placeholderItem()
        }

        val items = viewModel.adList

        // Keys, content types and row content all look up the same list by index, so they stay
        // aligned for each position.
        configure.items(
            count = items.size,
            key = IndexedKeyLookup(items, PlaylistIdSelector),
            contentType = IndexedItemLookup(items, ContentTypeSelector),
            itemContent = androidx.compose.runtime.internal.ComposableLambdaImpl(-632812321, PlaylistRowContent(items, viewModel), true)
        )

        if (isShown()) {
            configure.item {
                loadingItem()
            }
        }
    }
}
