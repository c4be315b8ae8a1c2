/*
 * Fills a lazy list with one row per entry in selectedSongs, with item keys and item content both
 * read through the view model.
 */
package app.playlist

import androidx.compose.foundation.lazy.LazyListScope

private class SearchListBuilder(val viewModel: PlaylistViewModel): Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        scope.items (
            count = viewModel.selectedSongs.size,
            key = ItemKeyLookup(viewModel),
            itemContent = PlaylistItemsLambda(viewModel),
        )
    }
}
