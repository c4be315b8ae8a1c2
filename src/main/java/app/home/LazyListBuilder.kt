/*
 * Fills a lazy list in a fixed order: a processing item, one row per entry of the view model's
 * adList, a playlist import item, and an artwork item only when isShown() returns true.
 */
package app.home

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import app.ui.widget.isShown

class LazyListBuilder(
    private val pickMediaLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, List<Uri>>,
    private val listState: LazyListState,
    private val viewModel: VideoListViewModel
): (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            ProcessingItem(viewModel)
        }
        // The row count is read from adList each time the builder runs; keys come from
        // ItemIndexMapper and content types from ContentTypeLookup, both built on the same view
        // model.
        val videoList = viewModel.adList
        scope.items(
            count = videoList.size,
            key = ItemIndexMapper(viewModel),
            contentType = ContentTypeLookup(viewModel)
        ) { index ->
            AdOrItemContent(index, listState, viewModel)
        }
        scope.item {
            PlaylistImportItem(pickMediaLauncher)
        }
        if(isShown()) {
            scope.item {
                fillArtwork()
            }
        }
    }

}
